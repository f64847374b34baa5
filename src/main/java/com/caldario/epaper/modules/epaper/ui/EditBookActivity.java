/*
 * Lets the user remove books in a grid. init fills a BookshelfAdapter with the list passed in the
 * intent, and the right title-bar button, wired in initEvent, ends editing through
 * EditDoneClickListener.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.widget.GridView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.adapter.BookshelfAdapter;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

public class EditBookActivity extends BaseActivity
{

private BookshelfAdapter adapter;

private GridView bookGrid;

@Override
protected int setView()
{
	return LayoutIds.activity_book_edit;
}

@Override
protected void findViews()
{
	bookGrid = (GridView) findViewById(IdRes.book_gv);
}

@Override
protected void initEvent()
{
	setRightBtnListener(new EditDoneClickListener(this));
}

@Override
protected void init()
{
	setTitleText("删除书籍");
	hideBackBar();
	setRightBtnText(StringResources.over);
	// This is a raw, unchecked list taken from the intent and handed to the adapter as is.
	List books = (List) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
	adapter = new BookshelfAdapter(this, books);
	bookGrid.setAdapter(adapter);
}

@Override
protected void loadData()
{
}
}

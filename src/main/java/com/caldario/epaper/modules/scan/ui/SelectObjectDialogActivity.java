/*
 * Bottom-anchored screen for choosing among SelectObject items, with cancel and confirm buttons,
 * started for a result by ScanNavigator.startSelectObjectDialog. preCreate reads the list and the
 * current selection from the intent. init sizes the window to full width and content height and
 * gives both values to SelectObjectAdapter. The button and row listeners receive this activity and
 * share selectObject and adapter through package-private fields.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.me.adapter.SelectObjectAdapter;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

public class SelectObjectDialogActivity extends BaseActivity {

	private View cancelButton, confirmButton;
	
	private ListView listView;
	
	private List<SelectObject> selectObjects;
	
	SelectObject selectObject;
	
	SelectObjectAdapter adapter;
	
	@Override
	protected void preCreate() {
		super.preCreate();
		Intent intent = getIntent();
		if (intent != null) {
			// The list arrives as a Serializable and is cast unchecked. A missing extra leaves it
			// null, and the adapter then receives null.
			selectObjects = (List<SelectObject>) intent
					.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
			selectObject = (SelectObject) intent
					.getSerializableExtra("INTENT_FLAG_OBJ");
		}
	}
	
	@Override
	protected int setView() {
		return LayoutIds.activity_select_object_dialog;
	}
	
	@Override
	protected void findViews() {
		cancelButton = super.findViewById(IdRes.select_object_cancel);
		confirmButton = super.findViewById(IdRes.select_object_confirm);
		listView = (ListView) super.findViewById(IdRes.select_object_lv);
	}
	
	@Override
	protected void initEvent() {
		cancelButton.setOnClickListener(new DialogCloseListener(this));
		confirmButton.setOnClickListener(new DialogConfirmListener(this));
		listView.setOnItemClickListener(new SelectObjectItemClickListener(this));
	}
	
	@Override
	protected void loadData() {
		
	}
	
	@Override
	protected void init() {
        // The window's attributes are edited and then written back with setAttributes, which makes
        // the full width and content height take effect.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
		hideTitleBar();
		adapter = new SelectObjectAdapter(this, selectObjects,
				selectObject);
		listView.setAdapter(adapter);
	}
	
}

/*
 * Adapter for the card list screen. Each row shows a 1-based page label and the card's picture,
 * decoded from the file the card names inside the folder given at construction. Rows reuse
 * convertView, and ViewHolder finds their child views.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.scan.adapter.BaseListAdapter;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.mobilelib.utils.ViewHolder;

import java.io.File;
import java.util.List;

/** The answer cards, one row each: the page number and the picture kept in the session folder. */
class CardListAdapter extends BaseListAdapter<AnswerCard> {

    private final String folderPath;

    CardListAdapter(Context context, List<AnswerCard> cards, String folderPath) {
        super(context, cards);
        this.folderPath = folderPath;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.answer_card, null);
        }
        ImageView picture = ViewHolder.get(convertView, IdRes.answer_card_iv);
        TextView name = ViewHolder.get(convertView, IdRes.answer_card_name);
        AnswerCard card = dataList.get(position);
        // Page numbers follow list order: position 0 shows page 1.
        name.setText(context.getString(R.string.scan_card_page, position + 1));
        // The full picture is decoded on every bind. A missing or unreadable file decodes to null,
        // which leaves the image empty.
        picture.setImageBitmap(BitmapFactory.decodeFile(
                new File(folderPath, card.getAnswerCardName()).getPath()));
        return convertView;
    }
}

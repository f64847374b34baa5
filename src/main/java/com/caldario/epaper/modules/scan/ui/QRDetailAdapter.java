/*
 * Fills the QR detail list. Each row shows a QRCodeDetail's resource name, shows an arrow only for
 * module ids 7, 10, 15 and 30, and gets a background that alternates by position. Rows are
 * recycled through convertView, so every visual property is set again on each call.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.scan.adapter.BaseListAdapter;
import com.caldario.epaper.modules.scan.bean.QRCodeDetail;
import com.caldario.mobilelib.utils.ViewHolder;

import java.util.List;

public class QRDetailAdapter extends BaseListAdapter<QRCodeDetail>
{

    final EpaperQRDetailActivity activity;

    public QRDetailAdapter(EpaperQRDetailActivity activity, Activity context, List<QRCodeDetail> details)
    {
        super(context, details);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // New rows are inflated with the activity field, not with the context passed to the
        // superclass.
        if (convertView == null)
            convertView = View.inflate(this.activity, LayoutIds.adapter_content_normal_item, null);

        ViewGroup rl = ViewHolder.get(convertView, IdRes.item_content_normal_bg_rl);
        TextView tv = ViewHolder.get(convertView, IdRes.item_content_normal_tv);
        View arrowView=ViewHolder.get(convertView, IdRes.itemNormalJiantou);
        
        // dataList is inherited from BaseListAdapter. Position also picks the background: even
        // rows such as 0 get #f9f9f9, and odd rows such as 3 get #f5f5f5.
        QRCodeDetail detail = dataList.get(position);
        // only these module ids show the arrow
        switch (detail.getModuleId())
        {
        case 7:
        case 10:
        case 15:
        case 30:
          arrowView.setVisibility(View.VISIBLE);
        break;
        default:
        	// Hiding the arrow is needed as well, because a recycled row may still show the arrow
        	// from an earlier item.
        	arrowView.setVisibility(View.GONE);
	        break;
        }
        
        // alternating row background
        if (position % 2 == 0)
            rl.setBackgroundColor(Color.parseColor("#f9f9f9"));
        else
            rl.setBackgroundColor(Color.parseColor("#f5f5f5"));
        tv.setText(detail.getResourceName());

        return convertView;
    }
}

/*
 * Toggles the selection of a service entry when its row in the popup list is tapped. It updates
 * the row's status image, logs the service name and saves the list through saveServiceDetails
 * after each tap.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.epaper.IdRes;
import com.caldario.libs.utils.CWLog;

class AddBookServiceItemClick implements android.widget.AdapterView.OnItemClickListener
{
    final AddBookActivity activity;

    AddBookServiceItemClick(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        ImageView imgStatus = (ImageView) view.findViewById(IdRes.item_pop_img);

        // The list position pos maps to index pos - 1 in serviceDetails, so the first list
        // position has no entry of its own; for example, position 3 toggles entry 2.
        if (activity.serviceDetails.get(pos - 1).isSelect())
        {
            // A selected entry becomes unselected and its image is shown, while an unselected
            // entry becomes selected and its image is hidden.
            imgStatus.setVisibility(ImageView.VISIBLE);

            activity.serviceDetails.get(pos - 1).setSelect(false);
        }
        else
        {
            imgStatus.setVisibility(ImageView.GONE);

            activity.serviceDetails.get(pos - 1).setSelect(true);
        }
        CWLog.e(activity.tag, activity.serviceDetails.get(pos - 1).getServiceTypeName() + " 被点击");

        activity.saveServiceDetails();
    }
}

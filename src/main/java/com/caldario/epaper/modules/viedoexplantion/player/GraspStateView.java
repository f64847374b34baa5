/*
 * Shows two buttons that report a grasp state to a single GraspStateListener. The constructor
 * inflates item_master_state into this layout and makes the view itself the click handler for both
 * buttons. onClick maps the clicked id to 2 or 1.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;

public class  GraspStateView extends LinearLayout implements View.OnClickListener
{
	private GraspStateListener graspListener;
	private Button noGraspButton;
	private Button graspButton;
	
	public GraspStateView(Context context) {
		super(context);
		 // Inflating with this as the root attaches the layout's children to this view, which is
		 // why findViewById on this finds both buttons.
		 LayoutInflater.from(getContext())
			.inflate(LayoutIds.item_master_state, this);
		noGraspButton = (Button) this
				.findViewById(IdRes.video_no_grasp_btn);
		graspButton = (Button) this
				.findViewById(IdRes.video_grasp_btn);
		noGraspButton.setOnClickListener(this);
		graspButton.setOnClickListener(this);
		
				
	}
	
    public void setOnGraspStateSelectListener(GraspStateListener listener) {
        this.graspListener = listener;
    }

	@Override
	public void onClick(View view) {
		
		int id=view.getId();
		// 2: not grasped, 1: grasped
		if(id==IdRes.video_no_grasp_btn)
		{
			// Until setOnGraspStateSelectListener is called, taps on either button are dropped.
			if (null != graspListener) {
				graspListener.onGraspStateSelected(2);

			}
		}
		
		else if(id==IdRes.video_grasp_btn)
		{
			if (null != graspListener) {
				graspListener.onGraspStateSelected(1);

			}
		}
	}

}

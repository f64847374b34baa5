/*
 * Lays out modules as cells, each showing the module name and an icon chosen from the module id by
 * a fixed switch. Each cell's name view is sized to one third of the screen width. That width is
 * measured once in the constructor, so three cells fit across. Views are recycled through a
 * ModuleViewHolder kept in the view's tag.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;

import java.util.List;

public class ModuleAdapter extends BaseAdapter {
    private List<Module> modules;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor, so a later rotation or width change does not reach this
     * adapter.
     */
    private int screenWidth;

    public ModuleAdapter(Context context, List<Module> modules) {
        this.modules = modules;
        this.inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getCount() {
        return modules == null ? 0 : modules.size();
    }

    public Object getItem(int position) {
        // With a null list getCount reports zero, so this Integer fallback is reached only if a
        // caller asks anyway.
        return modules == null ? Integer.valueOf(0) : modules.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        ModuleViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new ModuleViewHolder(this);
            contentView = inflater.inflate(R.layout.adapter_content_index_item, null);
            viewHolder.iconView = (ImageView) contentView.findViewById(R.id.item_content_index_icon_iv);
            viewHolder.nameView = (TextView) contentView.findViewById(R.id.item_content_index_name_tv);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) contentView.getTag();
        }

        // The cast requires the name view's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
        // 每个Item的宽度为屏幕宽度的三分之一
        params.width = screenWidth / 3;
        // Integer division: a 1080-pixel screen gives 360, and 1081 also gives 360. Setting the
        // params again makes the view lay out at the new width.
        viewHolder.nameView.setLayoutParams(params);
        // Assumes a non-null list, which holds whenever getCount returned a positive count.
        ModuleInfo mi = modules.get(position).getModuleInfo();
        viewHolder.nameView.setText(mi.getModuleName());
        // Starts at 0 so an id not listed below sets no icon. Passing 0 to setBackgroundResource
        // also removes an icon left on a recycled cell.
        int moduleIconResource = 0;
        switch (mi.getModuleId()) {
        case 30:
            moduleIconResource = R.mipmap.content_icon_btl;
            break;

        case 7:
            moduleIconResource = R.mipmap.content_icon_sw;
            break;

        case 10:
            moduleIconResource = R.mipmap.content_icon_tbgd;
            break;

        case 15:
            moduleIconResource = R.mipmap.content_icon_tsmk;
            break;

        case 5:
            moduleIconResource = R.mipmap.content_icon_dycs;
            break;

        case 9:
            moduleIconResource = R.mipmap.content_icon_tbjl;
            break;

        case 18:
            moduleIconResource = R.mipmap.content_icon_jnxl;
            break;

        case 123:
            moduleIconResource = R.mipmap.icon_video_explain;
            break;

        case 124:
            moduleIconResource = R.mipmap.icon_online_answer;
            break;

        default:
            break;
        }
        viewHolder.iconView.setBackgroundResource(moduleIconResource);
        return contentView;
    }

}

/*
 * Shows ServiceDetail entries as rows with their type name and an icon. The icon is hidden for
 * selected entries and shown for the rest. The list can come from the constructor unchanged or be
 * built up with addServices, which skips deleted entries. clear empties it, and both mutators
 * refresh the view.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceDetail> services;

    /**
     * The constructor list is kept as given, with no deleted filter; only addServices filters.
     */
    public ServiceAdapter(Context context, List<ServiceDetail> services) {
        this.context = context;
        this.services = services;
    }

    public int getCount() {
        return null == services ? 0 : services.size();
    }

    public Object getItem(int position) {
        // Returns null for a null or empty list. A position past the end of a non-empty list still
        // reaches List.get, which throws.
        return null == services || services.isEmpty() ? null : services.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;
        if (convertView == null) {
            holder = new ServiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_pop_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_pop_img);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        holder.titleView.setText(services.get(position).getServiceTypeName());
        // Both branches set visibility, so a recycled row never keeps another entry's icon state.
        if (services.get(position).isSelect()) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Appends to the current list. A null input changes nothing and sends no refresh. Example:
     * three incoming entries, one of them deleted, append two.
     */
    public void addServices(List<ServiceDetail> serviceList) {
        if (services == null) {
            services = new ArrayList<ServiceDetail>();
        }
        if (serviceList != null) {
            for (ServiceDetail serviceDetail : serviceList) {
                if (!serviceDetail.isDeleted()) {
                    services.add(serviceDetail);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike BookListAdapter.clear, this refreshes the view right away.
     */
    public void clear() {
        if (services != null) {
            services.clear();
            notifyDataSetChanged();
        }
    }

}

/*
 * Handles the result of a service lookup for the add-book screen. On success it stores the
 * returned ServiceDetail list on the activity and sets selection flags relative to the service
 * given at construction. It then has the activity save the list and refresh. Both failure
 * callbacks do nothing, so a failed request leaves the activity's previous state as it was.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.Iterator;
import java.util.List;

class AddBookServiceCallback extends ResultListener
{
    final AddBookActivity activity;

    final Service service;

    AddBookServiceCallback(AddBookActivity activity, Service service)
    {
      this.activity = activity;
      this.service = service;
    }

    @Override
    public void failed(int errorCode, Object data)
    {
    }
    
    @Override
    public void failed(Object data)
    {
    }
    
    @Override
    public void success(Object data)
    {
        // The unchecked cast assumes the payload is a List of ServiceDetail; any other type throws
        // ClassCastException here.
        activity.serviceDetails = ((List<ServiceDetail>) data);
        
        // A null or empty result still replaces serviceDetails, but saving and refreshing are
        // skipped.
        if ((activity.serviceDetails != null) && (activity.serviceDetails.size() != 0))
        {
            // matchIndex ends as the index of the last detail whose service type equals this
            // service's id, or -1 if none matches.
            int matchIndex = -1;

            for (Iterator iterator = activity.serviceDetails.iterator(); iterator.hasNext();)
            {
              ServiceDetail detail = (ServiceDetail)iterator.next();
              if (detail.getServiceType() == this.service.getId())
              {
                matchIndex = activity.serviceDetails.indexOf(detail);
              }
            }
            
            if (matchIndex != -1)
            {
              for (Iterator iterator = activity.serviceDetails.iterator(); iterator.hasNext();)
              {
                ServiceDetail detail = (ServiceDetail)iterator.next();
                detail.setSelect(true);
              }
              // With service types [3, 7] and service id 7, matchIndex is 1, so the flags end as
              // [true, false]: every detail is selected except the matching one.
              activity.serviceDetails.get(matchIndex).setSelect(false);
            }
            
          activity.saveServiceDetails();
          activity.refreshServices(true);
          CWLog.e(activity.tag, "【AddBokkActivity】    购买服务，刷新成功");
        }
    }
       
}

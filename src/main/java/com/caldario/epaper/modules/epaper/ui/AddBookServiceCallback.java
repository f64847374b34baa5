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

    AddBookServiceCallback(AddBookActivity paramAddBookActivity, Service paramService)
    {
      this.activity = paramAddBookActivity;
      this.service = paramService;
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
    }
    
    @Override
    public void failed(Object paramObject)
    {
    }
    
    @Override
    public void success(Object paramObject)
    {
        // The payload must be a List of ServiceDetail or null. Elements of another type fail at
        // the cast inside the loop.
        activity.serviceDetails = ((List<ServiceDetail>) paramObject);
        
        // A null or empty list skips the save and the refresh entirely.
        if ((activity.serviceDetails != null) && (activity.serviceDetails.size() != 0))
        {
            // m ends as the index of the last detail whose service type equals this service's id,
            // or -1 if none matches.
            int m = -1;

            for (Iterator localIterator = activity.serviceDetails.iterator(); localIterator.hasNext();)
            {
              ServiceDetail localServiceDetail = (ServiceDetail)localIterator.next();
              if (localServiceDetail.getServiceType() == this.service.getId())
              {
                m = activity.serviceDetails.indexOf(localServiceDetail);
              }
            }
            
            // With a match, every other detail is marked selected and the match is unselected.
            // With no match, the flags are left as they were.
            if (m != -1)
            {
              for (Iterator localIterator = activity.serviceDetails.iterator(); localIterator.hasNext();)
              {
                ServiceDetail localServiceDetail2 = (ServiceDetail)localIterator.next();
                localServiceDetail2.setSelect(true);
              }
              ((ServiceDetail)activity.serviceDetails.get(m)).setSelect(false);
            }
            
          activity.saveServiceDetails();
          activity.refreshServices(true);
          CWLog.e(activity.tag, "【AddBokkActivity】    购买服务，刷新成功");
        }
    }
       
}

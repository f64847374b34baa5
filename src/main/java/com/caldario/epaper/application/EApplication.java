/*
 * Application subclass that keeps a static reference to the running instance and the current user,
 * runs startup setup in init, and caches per-user selections in memory: the service, service list,
 * school and default class. Each getter loads its value lazily from shared storage, under a key
 * made of a fixed prefix plus CacheManager's user key. The service and school getters and setters
 * also copy the service type and school id into SessionInfo, using 0 when the value is null. init
 * registers HTTP actions, sets up push and the player, and queues four background tasks that copy
 * zip packages out of assets through copyAssetToFile and unpack them.
 */
package com.caldario.epaper.application;

import cn.jpush.android.api.JPushInterface;

import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.dao.MeAction;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.modules.msg.dao.MsgAction;
import com.caldario.epaper.modules.scan.lookup.ScanUrls;
import com.caldario.epaper.util.AppInitializer;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.utils.CommonAction;
import com.caldario.mobilelib.utils.SessionInfo;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.lecloud.sdk.config.LeCloudPlayerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class EApplication extends BaseApplication{

    /**
     * Assigned in onCreate and returned by getInstance.
     */
    private static EApplication instance;
	/** 当前登录的用户ID */
	public static int currentUserId;
    public static int currentAppIndex;


	/**
	 * In-memory copies of the per-user selections; while a field is null, its getter reads shared
	 * storage again on each call.
	 */
	private ServiceDetail serviceDetail;
    private List<ServiceDetail> serviceDetailList;
	private SchoolDetail school;
	private List<Clazz> clazzList;
	private Clazz defaultClazz;// 默认班级

	/**
	 * Returns the instance stored by onCreate; if none is stored yet, it creates a plain object,
	 * stores it and returns that.
	 */
	public static EApplication getInstance() {
	    if(instance==null)
	        instance = new EApplication();
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	protected void init() {
		// Base-class setup runs before the app-specific initializers below.
		super.init();

        AppInitializer.initDefaults();
        AppInitializer.init(this);
        DownloadDao.init(this);
        StudyRecordDB.setContext(this);

		
		//极光推送
		// 设置开启日志
		JPushInterface.setDebugMode(true);
		// 初始化 极光推送
		JPushInterface.init(this);
		CWLog.d("JPush", "注册ID=====================" + JPushInterface.getRegistrationID(this));

		// Registration happens on the calling thread, before the unzip tasks are queued.
		registerActions();

		LeCloudPlayerConfig.init(getApplicationContext());
        
		// 后台解压assets中的网页包
		TaskExecutor.getInstance().execute(new HtmlUnzipTask(this), 10);
        TaskExecutor.getInstance().execute(new VideoUnzipTask(this), 10);
        TaskExecutor.getInstance().execute(new OnlinePaperUnzipTask(this), 10);
        TaskExecutor.getInstance().execute(new ErrorBookUnzipTask(this), 10);

	}
	
	   protected void registerActions() {

		   // Installs the verify-info listener, then registers each action instance under the full
		   // name of its class.
		   HttpRequest.setVerifyInfoListener(new AppVerifyInfoListener(this));
	        HttpRequest.registAction(
	                CommonAction.class.getName(),
	                new CommonAction());
	        HttpRequest.registAction(MeAction.class.getName(), new MeAction());
	        HttpRequest.registAction(com.caldario.epaper.modules.epaper.api.EpaperUrls.class.getName(), new com.caldario.epaper.modules.epaper.api.EpaperUrls());
			HttpRequest.registAction(ScanUrls.class.getName(),
					new ScanUrls());
			HttpRequest.registAction(MeAction.class.getName(), new MeAction());
			HttpRequest.registAction(com.caldario.epaper.modules.epaper.api2.SessionUrls.class.getName(), new com.caldario.epaper.modules.epaper.api2.SessionUrls());
			HttpRequest.registAction(MsgAction.class.getName(), new MsgAction());
			HttpRequest.registAction(com.caldario.epaper.modules.cordva.net.ApiUrls.class.getName(), new com.caldario.epaper.modules.cordva.net.ApiUrls());
	    }

	/**
	 * Loads the list from shared storage on first use. If the read throws, the stack trace is
	 * printed, null is returned and the next call tries again.
	 */
	public List<ServiceDetail> getServiceDetailList() {
		if(serviceDetailList==null)
		{
			try {
				// The key is the fixed prefix plus CacheManager's user key, so each user key has
				// its own stored entry.
				serviceDetailList = (List<ServiceDetail>) CWSys.getSharedSerializable("SHARE_KEY_SERVICE_DETAIL_LIST"+ CacheManager.getInstance().getUserKey(true));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return serviceDetailList;
	}

	/**
	 * Sets only the in-memory copy; nothing is written to shared storage here.
	 */
	public void setServiceDetailList(List<ServiceDetail> serviceDetailList) {
		this.serviceDetailList = serviceDetailList;
	}

	public ServiceDetail getServiceDetail() {

		if(serviceDetail==null)
		{
			try {
				serviceDetail = (ServiceDetail) CWSys.getSharedSerializable("SHARE_KEY_SERVICE_DETAIL" + CacheManager.getInstance().getUserKey(true));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Refreshes SessionInfo.serviceType on every call, even when the field was already cached;
		// a null detail gives 0.
		SessionInfo.serviceType = (null == serviceDetail ? 0 : serviceDetail.getServiceType());

		return serviceDetail;
	}

	/**
	 * 设置ServiceDetail
	 * */
	public void setServiceDetail(ServiceDetail serviceDetail) {
		// Keeps SessionInfo.serviceType in step with the field, so passing null resets it to 0.
		this.serviceDetail = serviceDetail;
		// 设置保存的服务类型
		SessionInfo.serviceType = (null == this.serviceDetail ? 0 : this.serviceDetail.getServiceType());

	}

	public SchoolDetail getSchool() {

		if(school==null)
		{
			try {
				school = (SchoolDetail) CWSys.getSharedSerializable("SHARE_KEY_CHOOSE_SCHOOL"+ CacheManager.getInstance().getUserKey(true));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Updates SessionInfo.schoolId on every call, setting 0 when no school is found.
		SessionInfo.schoolId = (null == school ? 0 : school.getSchoolId());
		return school;



	}

	/**
	 * Passing null clears the cached school and sets SessionInfo.schoolId to 0.
	 */
	public void setSchool(SchoolDetail school) {
		this.school = school;
		// 设置保存的学校选择ID
		SessionInfo.schoolId = (null == this.school ? 0 : this.school.getSchoolId());
	}

	public void setClazzList(List<Clazz> clazzList) {
		this.clazzList = clazzList;
	}

	/**
	 * Same lazy load as the other getters, but SessionInfo is not touched.
	 */
	public Clazz getDefaultClazz() {
		if(defaultClazz==null)
		{
			try {
				defaultClazz = (Clazz) CWSys.getSharedSerializable("SHARE_KEY_CLASS_DEFAULT"+ CacheManager.getInstance().getUserKey(true));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return defaultClazz;
	}

	public void setDefaultClazz(Clazz defaultClazz) {
		this.defaultClazz = defaultClazz;
	}
	/**
	 * 拷贝Asset文件
	 * @param filename assets中的文件名
	 * @param fileDst 目标文件
	 * @return 是否拷贝成功
	 */
	public boolean copyAssetToFile(String filename, File fileDst) {
		// Streams the asset in 1024-byte chunks until read returns -1. copied becomes true only
		// after the last write and the flush, so any exception, such as a missing asset or an
		// unwritable target, yields false.
		boolean copied = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getResources().getAssets().open(filename);
			out = new FileOutputStream(fileDst);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

			out.flush();
			copied = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Both streams are closed in finally, output first, each in its own try so that a
			// failed close does not skip the other; close errors do not change the result.
			if (null != out) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return copied;

	}
}

/*
 * Holds one homework answer record as plain get/set properties with no checks. It carries the ids
 * of the work, package, question, version and answer package, the user and class it belongs to,
 * its paths, answers, scores, progress and submit state. toString writes the fields as JSON
 * through Gson. equals compares only the _id inherited from BaseBean. ActivityLauncher passes an
 * Answer between screens as an intent extra.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

public class Answer extends BaseBean {

	/**
	 * The five id strings default to "0" rather than null, so a new Answer already has a value for
	 * each of them in toString's JSON. The other String fields start null, and Gson leaves them
	 * out by default.
	 */
	private String workId = "0"; /** 作业ID(服务器端主键) */
	private String packageId = "0"; /** 包ID(服务器端创建) */
	private String cId = "0";/** 题目ID(服务器端主键) */
	private int moduleId;/** 目录ID */
	private String resourceName;/** 资源包名称 */
	private String versionId = "0";/** 版本ID */
	private String parentVersionId = "0";/** 父资源包版本*/
	private int workLong;/** 作业时长 */
	private String doWorkPackageUrl; /** 作答包的在线下载路径（url）*/
	private String doWorkLocalPath; /** 作答包本地路径（） 可变更*/
	private String resourceType;/** 资源类型 */
	private String jsonVersion;
	private int workStatus;/** 作答状态 只在提交的时候使用 array */
	private String workAnswers; /** 存放listenspeakWorkAnswers */
	private String userAnswer; /** 选择题用户答案 */
	private String refAnswer; /** 标准答案 */
	private String checkedResource;
	private int brandId;
	private String oldDoWorkId;
	/** 做题结果 */
	private long createTime;/** 创建时间 */
	private String doWorkId; /** 答题包ID(服务器端创建)  唯一*/
	private long userId;/** 用户Id */
	private String userName;/** 用户名 */
	private long codeId;/** 用户码 */
	private String classId;/** 班级id */
	private String comment;/** 老师评语 */
	private int progress;/** 做题进度 */
	/**
	 * logInfo starts as an empty string, not null, so appending to it with + gives no leading
	 * "null".
	 */
	private String logInfo = "";/** 数据日志 */
	/**
	 * Both scores are floats that start at 0.0, and their setters accept any value with no range
	 * check.
	 */
	private float actualScore; /** 作业分数 */
	private float workScore; /** 作业分数 */
	private long submitDate; /** 最终提交时间 */
	private int submitStatus;/**作业提交状态  状态(判分，批阅，未提交)**/

	
	
	public String getOldDoWorkId() {
		return oldDoWorkId;
	}

	public void setOldDoWorkId(String oldDoWorkId) {
		this.oldDoWorkId = oldDoWorkId;
	}

	public long getCodeId() {
		return codeId;
	}

	public void setCodeId(long codeId) {
		this.codeId = codeId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getLogInfo() {
		return logInfo;
	}

	public void setLogInfo(String logInfo) {
		this.logInfo = logInfo;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	/**
	 * The getter and setter keep the field's lower-case c. Gson goes by the field name, so the
	 * JSON key is cId.
	 */
	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getParentVersionId() {
		return parentVersionId;
	}

	public void setParentVersionId(String parentVersionId) {
		this.parentVersionId = parentVersionId;
	}

	public int getWorkLong() {
		return workLong;
	}

	public void setWorkLong(int workLong) {
		this.workLong = workLong;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getJsonVersion() {
		return jsonVersion;
	}

	public void setJsonVersion(String jsonVersion) {
		this.jsonVersion = jsonVersion;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getRefAnswer() {
		return refAnswer;
	}

	public void setRefAnswer(String refAnswer) {
		this.refAnswer = refAnswer;
	}

	public String getWorkAnswers() {
		return workAnswers;
	}

	public void setWorkAnswers(String workAnswers) {
		this.workAnswers = workAnswers;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDoWorkId() {
		return doWorkId;
	}

	public void setDoWorkId(String doWorkId) {
		this.doWorkId = doWorkId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public float getActualScore() {
		return actualScore;
	}

	public void setActualScore(float actualScore) {
		this.actualScore = actualScore;
	}

	public String getDoWorkPackageUrl() {
		return doWorkPackageUrl;
	}

	public void setDoWorkPackageUrl(String doWorkPackageUrl) {
		this.doWorkPackageUrl = doWorkPackageUrl;
	}

	public String getDoWorkLocalPath() {
		return doWorkLocalPath;
	}

	public void setDoWorkLocalPath(String doWorkLocalPath) {
		this.doWorkLocalPath = doWorkLocalPath;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public long getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(long submitDate) {
		this.submitDate = submitDate;
	}

	public int getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(int submitStatus) {
		this.submitStatus = submitStatus;
	}

	public float getWorkScore() {
		return workScore;
	}

	public void setWorkScore(float workScore) {
		this.workScore = workScore;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getCheckedResource() {
		return checkedResource;
	}

	public void setCheckedResource(String checkedResource) {
		this.checkedResource = checkedResource;
	}

	/**
	 * A new Gson is made on each call. It serializes the fields of this class and of BaseBean
	 * under their field names and skips null ones by default, so renaming a field changes this
	 * output.
	 */
	public String toString() {
		return new Gson().toJson(this);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof already fails for null, so a null or non-Answer argument returns false.
		if (o == null || !(o instanceof Answer)) {
			return false;
		}
		// Only _id is compared, with ==, so two Answers with different work or user ids but the
		// same _id count as equal.
		return this._id == ((Answer) o).get_id();
	}
}

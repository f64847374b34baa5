/*
 * Collects scanned answer-card images for one session and submits them. addAnswerCard saves each
 * bitmap as a JPEG in a folder keyed by a random session id, which is created on the first save
 * after clear(), and records an AnswerCard that points at the file. submitAnswerCards sends clones
 * of the recorded cards, with that session id, to EpaperApi, and SubmitCallback receives the
 * outcome. One lazily created instance holds this state. It also holds a page counter and an
 * upload byte count, which reset() zeroes separately from clear().
 */
package com.caldario.epaper.modules.scan.scanhelper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.bean.HomeWorkCommitInfo;
import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.listener.ResultListener;
import com.google.zxing.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AnswerCardManager {

	final String TAG = AnswerCardManager.class.getSimpleName();
	
	private static AnswerCardManager instance;
	
	private String sessionId;
	private int pageCount=0;
	private UploadInfo uploadInfo = new UploadInfo(); 
	final ArrayList<AnswerCard> answerCards = new ArrayList<AnswerCard>();
	private String folderPath = "";

	private AnswerCardManager(){
	}
	
	/**
	 * Builds a new list of clone() results, so later clear() or addAnswerCard calls change
	 * answerCards but not the list already handed to the API.
	 */
	private ArrayList<AnswerCard> copyAnswerCards(){
		int size = answerCards.size();
		ArrayList<AnswerCard> result = new ArrayList<AnswerCard>();
		for(int i=0; i<size; i++){
			result.add(answerCards.get(i).clone());
		}
		return result;
	}
	
	public UploadInfo getUploadInfo() {
		return uploadInfo;
	}

	/**
	 * The unsynchronized null test skips locking once the instance exists. The second test inside
	 * the lock stops two threads that both saw null from each creating an instance.
	 */
	public static AnswerCardManager getInstance(){
		
		if(instance == null){
			synchronized (AnswerCardManager.class) {
				if(instance == null){
					instance = new AnswerCardManager();
				}
			}
		}
		return instance;
	}
	
	public boolean hasAnswerCards(){
		if (answerCards.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * sessionId is read at call time: it is null before any card is added, and it is the empty
	 * string after clear() until the next addAnswerCard. commitInfo must be non-null.
	 */
	public void submitAnswerCards(HomeWorkCommitInfo commitInfo, ResultListener listener){
		EpaperApi.getInstance().commitAnswerCards(commitInfo.getUserId(), sessionId,
				commitInfo.getAnswer(), copyAnswerCards(),
				commitInfo.getDownloadInfo(),
				commitInfo.getModule(), commitInfo.getPosition(),
				new SubmitCallback(this, listener));
	}
	
	/**
	 * Empties the cards and the folder and session, so the next addAnswerCard starts a new session
	 * folder; pageCount and uploadInfo are left for reset() to zero.
	 */
	public void clear(){
		answerCards.clear();
		folderPath = "";
		sessionId = "";
	}
	
	public void reset(){
		uploadInfo.uploadedBytes = 0;
		pageCount = 0;
	}
	
	public synchronized void incrementPageCount(){
		pageCount += 1;
	}
	
	public synchronized int getPageCount(){
		return pageCount;
	}
	
	public boolean addAnswerCard(Bitmap bitmap, Result qrResult) {
		boolean ret = false;
		
		if (bitmap != null && !bitmap.isRecycled()) {
			// If either value is empty (the first card, or the first card after clear()), a new
			// session starts with a fresh UUID and its own folder, so cards from different
			// sessions never share a folder.
			if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(sessionId)) {
				sessionId = UUID.randomUUID().toString();
				folderPath = PathUtils.getAnswerCardFolder(sessionId);
			}
			
			// A random name for each image keeps files in one session folder from overwriting each
			// other.
			String fileName = UUID.randomUUID().toString() + ".jpg";
			ret = saveBitmap(bitmap, folderPath, fileName);
			
			AnswerCard ac = new AnswerCard();
			// The card stores a path relative to a media directory rather than folderPath,
			// followed by four zeroed (x, y) pairs.
			ac.setContent("media" + File.separator + fileName);
			ac.setAnswerCardName(fileName);
			ac.setLocation(new float[][] { { 0, 0 }, { 0, 0 }, { 0, 0 },
					{ 0, 0 } });
			
			// A failed save returns false and drops the card, but a session id and folder created
			// just above are kept for the next call.
			if (ret) answerCards.add(ac);
		}
		
		return ret;
	}
	
	/**
	 * Success is judged only by the call returning a non-empty path for the target file.
	 */
	private boolean saveBitmap(Bitmap bitmap, String folderPath, String fileName) {
		File file = new File(folderPath, fileName);
		String path = com.zxing.a.i.a(bitmap, file.getAbsolutePath());
		return !TextUtils.isEmpty(path);
	}
	
	public int getAnswerCardCount() {
		return answerCards.size();
	}
	
	/**
	 * Uses the same cloning as copyAnswerCards; callers get a list they can change without
	 * touching answerCards.
	 */
	public List<AnswerCard> getAnswerCardsCopy() {
		List<AnswerCard> ret = new ArrayList<AnswerCard>();
		for (AnswerCard ac : answerCards) {
			ret.add(ac.clone());
		}
		return ret;
	}

	public String getFolderPath() {
		return folderPath;
	}
	
}

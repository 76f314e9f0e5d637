/*
 * Keeps every resource fetched so far in the loaded list, and remembers in page the last page
 * number fetched. forcePageLoad raises nextPage so the following load asks for page + 1 and
 * appends. Any other load, including a refresh, asks for page 1 and starts over. loadedAll tells
 * the caller whether to ask for more.
 */
package com.tordalia.roadlens.loader;

import android.content.Context;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.manager.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xcoding.commons.ui.BaseTaskLoader;

/**
 * The device's cloud files, page by page: each result holds every page loaded so far, and a
 * refresh starts again from the first page.
 */
public class GetVideoFileListLoader extends BaseTaskLoader<FileListEntity> {
	private final Map<String, String> params = new HashMap<String, String>();
	private final ArrayList<FileResource> loaded = new ArrayList<FileResource>();
	/**
	 * Set on the calling thread and read on the loader's worker thread, hence volatile.
	 */
	private volatile boolean nextPage;
	private volatile boolean loadedAll;
	private int page;

	public GetVideoFileListLoader(Context context, String deviceId, String userId, String fileType, String resourceType, String dataStartPoint) {
		super(context);
		params.put("deviceId", deviceId);
		params.put("userId", userId);
		params.put("fileType", fileType);
		params.put("resourceType", resourceType);
		params.put("dataStartPoint", dataStartPoint);
	}

	/** Loads the next page. */
	public void forcePageLoad() {
		nextPage = true;
		forceLoad();
	}

	public boolean isLoadedAll() {
		return loadedAll;
	}

	@Override
	protected FileListEntity loadInBackgroundImpl(boolean refresh) throws Exception {
		// A refresh wins over a pending next-page request. After pages 1 and 2, forcePageLoad asks
		// for page 3, but a refresh asks for page 1 and drops the rest.
		boolean more = nextPage && !refresh;
		// Cleared before the request, so if the request throws, page stays unchanged and the next
		// forcePageLoad asks for the same page again.
		nextPage = false;
		int want = more ? page + 1 : 1;
		FileListEntity got = NetManager.doPost(NetManager.CMD_GET_FILE_LIST, params, String.valueOf(want), String.valueOf(Constants.PAGE_SIZE), FileListEntity.class);
		synchronized (loaded) {
			if (!more) {
				loaded.clear();
			}
			loaded.addAll(got.detail.resources);
			page = want;
			// A short page marks the end; a full last page only shows up as an empty page on the
			// next request.
			loadedAll = got.detail.resources.size() < Constants.PAGE_SIZE;
			// A copy is returned, so later pages do not change a result that was already
			// delivered.
			got.detail.resources = new ArrayList<FileResource>(loaded);
		}
		return got;
	}

	@Override
	protected void onReleaseData(FileListEntity data) {
	}
}

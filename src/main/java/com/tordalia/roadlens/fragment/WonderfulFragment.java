/*
 * Shows a device's server-side files in a paged list, grouped into one banner row and then runs of
 * items that share a date, and lets the user select items to delete or download. onCreateView
 * builds a LoadingView and, when the device id is present, starts the list loader through
 * initView. It also wires the delete and download buttons. The action-bar button toggles a static
 * select flag that the adapter rows and getSelect/getDelete rely on. Deleting restarts loader id 0
 * with a delete loader and then broadcasts TYPE_DELETE_SERVER_CHANGED, which onRefresh answers by
 * reloading the list.
 */
package com.tordalia.roadlens.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.JazzyHelper;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.CarUnit;
import com.tordalia.roadlens.entity.Downloadable;
import com.tordalia.roadlens.entity.FileListEntity;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.entity.SuperInfo;
import com.tordalia.roadlens.loader.DeleteFileLoader;
import com.tordalia.roadlens.loader.GetVideoFileListLoader;
import com.tordalia.roadlens.manager.DataBaseManager;
import com.tordalia.roadlens.manager.DownloadTask;
import com.tordalia.roadlens.service.PhotoDownloadService;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.view.FooterLoadingView;
import com.tordalia.roadlens.view.LoadingView;
import com.tordalia.roadlens.view.MyGridView;
import com.tordalia.roadlens.view.dataholder.WonderfulBannerDataHolder;
import com.tordalia.roadlens.view.dataholder.WonderfulChildDataHolder;
import com.tordalia.roadlens.view.dataholder.WonderfulDataHolder;
import com.tordalia.roadlens.view.dataholder.WonderfulViewDataHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.GenericActivity;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.OnPageScrollListener;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.ui.dialog.DialogManager;
import xcoding.commons.util.LogManager;

public class WonderfulFragment extends BaseFragment{
	private String fileType = "0" ;//文件类型
	private String resourceType = "2" ;//资源类型
	/**
	 * Passed as is to each GetVideoFileListLoader that initView creates; nothing in this class
	 * changes it.
	 */
	private String dataStartPoint = "";
	private ListView listView = null;
	private SwipeRefreshLayout swiper = null;
	private OnPageScrollListener listener = null;
	private FooterLoadingView footer = null;
	
	private GenericAdapter genericAdapter;
	
	/**
	 * Static, so every instance of this fragment shares one select mode; onDestroyView resets it
	 * to false and isVisibility exposes it.
	 */
	private static boolean isSelectStatus = false;
	private Button btnSelect ;
	private DisplayImageOptions pictureOptions = Utilities.createDisplayImageOptions(R.drawable.picture_bg,true);
	private DisplayImageOptions videoOptions = Utilities.createDisplayImageOptions(R.drawable.video_bg,true);
	private LinearLayout ll_down_bottom;
	
	/**
	 * Holds every delete confirmation that has been shown; each new delete click dismisses all
	 * earlier ones before opening another, and entries are never removed.
	 */
	private ArrayList<Dialog> mDialogs = new ArrayList<Dialog>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// The CarUnit argument supplies the device and user ids that both the list loader and the
		// delete and download paths use.
		final CarUnit carunit = (CarUnit) getSerializable();
		setHasOptionsMenu(true);
		final String deviceId = carunit.deviceId;
		final String userId = carunit.userId;
		final LoadingView loadingView = new LoadingView(getActivity(), R.layout.fragment_photo, 1);

		// With no device id, no loader is started and only an empty view with a retry action is
		// shown, but the bottom buttons below are still wired.
		if(TextUtils.isEmpty(deviceId)) {
			loadingView.toEmpty(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
			ToastManager.showShort(getActivity(), R.string.glance_deviceid_tips);
		} else {
			initView(loadingView, deviceId, userId);
		}
		
		ll_down_bottom = (LinearLayout) loadingView.findViewById(R.id.ll_down_bottom);
		
		Button del = (Button) loadingView.findViewById(R.id.btn_del);
		Button down =(Button) loadingView.findViewById(R.id.btn_down); 
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ids of checked items; a zero-length array means nothing is checked, so only
				// a toast is shown.
				final String[] resources = getDelete();
				if(resources.length<1) {
					ToastManager.showShort(getActivity(), R.string.file_not_selected_for_processing);
				}
				else {
					for (Dialog oldDialog : mDialogs) {
						oldDialog.dismiss();
					}
					Dialog dialog = DialogManager.showAlertDialog(getActivity(), R.string.hint,
							R.string.is_delete , new int[] { R.string.ok, R.string.cancel },
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The progress dialog stays open until the delete loader
										// reports back; dismissing it destroys loader 0 so the
										// finished delete loader is not kept.
										final ProgressDialog progressDialog = new ProgressDialog(getActivity());
										progressDialog.setMessage(getString(R.string.deleting));
										progressDialog.show();
										progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(DialogInterface dialog) {
												getLoaderManager().destroyLoader(0);
											}
										});
										// Uses id 0, the same id as the list loader in initView,
										// so the list loader is replaced here; the list comes back
										// through refresh when this fragment receives the
										// TYPE_DELETE_SERVER_CHANGED broadcast sent on success.
										getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<SuperInfo>() {

											@Override
											public Loader<LoaderResult<SuperInfo>> onCreateLoader(int arg0, Bundle arg1) {
												return new DeleteFileLoader(getActivity(), deviceId, resources);
											}

											@Override
											protected void onLoadFailure(Loader<LoaderResult<SuperInfo>> currentLoader, Exception exception, boolean rebounded) {
												progressDialog.dismiss();
												ToastManager.showShort(getActivity(), R.string.delete_failed);
											}

											@Override
											protected void onLoadSuccess(Loader<LoaderResult<SuperInfo>> currentLoader, SuperInfo entity, boolean rebounded) {
												progressDialog.dismiss();
												GenericActivity.sendRefresh(getActivity(), "TYPE_DELETE_SERVER_CHANGED", null);
												ToastManager.showShort(getActivity(), R.string.delete_success);
											}
										});
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										dialog.dismiss();
										break;
									default:
										break;
									}
								}
							}, true, false);
					
					// The list refresh and the exit from select mode run as soon as the dialog is
					// shown, before the user picks OK or cancel.
					refresh();
					AlbumManagerFragment.change(false);

					mDialogs.add(dialog);
				}
			}
		});
		down.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				ArrayList<Downloadable> downs =new ArrayList<Downloadable>();
				// getSelect also sets each checked item's categoryType, which the FileInfo built
				// below carries into the download.
				downs =getSelect();
			
				if(downs.size()<1) {
					ToastManager.showShort(getActivity(),R.string.file_not_selected_for_processing);
				
				}
				else {
				
					// Leaves select mode before queuing: the bottom bar is hidden, the static flag
					// is cleared and the album screen is told.
					ll_down_bottom.setVisibility(View.GONE);
					setUnVisibility();
					AlbumManagerFragment.change(false);
					
					LogManager.logE(AlbumManagerFragment.class, String.valueOf(downs.size()));
					List<FileInfo> fis =new ArrayList<FileInfo>();
					FileInfo fi;
					int count=0;
					for(Downloadable tempd : downs)
					{
						// Local download records for this server id and device. No record means
						// the file is queued. Otherwise each record is compared on its own: a
						// record whose resourceId matches raises count, and each other record
						// queues the file again. Example: records [same id, other id] give count 1
						// and one FileInfo.
						ArrayList<FileResource> list =DataBaseManager.queryDownloadedInfoByServerIdAndDeviceId(tempd.getId(), deviceId) ;
						LogManager.logE(WonderfulFragment.class, "list="+list.size());
						if(list.size()==0)
						{
							//数据库中没有任何记录
							//不需要判断status
							fi=new FileInfo((FileResource)tempd,deviceId);
							fis.add(fi);
						}
						else
						{
							//数据库中有记录
							for (FileResource fileResource : list) {
								if(fileResource.resourceId.equals(tempd.getId())){
									//已存在表中
									LogManager.logE(WonderfulFragment.class, "count="+ ++count);
								}else{
									//未存在表中  获取下载信息
									fi=new FileInfo((FileResource)tempd,deviceId);
									fis.add(fi);
								}
							
							}
						}
						
				
					}
					// The toast reports how many selected files were skipped because they already
					// exist in the local album.
					if(count>0){
						ToastManager.showShort(getActivity(), "有"+(count)+"个选中文件已存在本地相册，不用重复下载。");
					}
					// Every queued file is given channel 0 before being passed to the download
					// service.
					for (FileInfo info : fis) {
						info.setChannel(0);
					}
					PhotoDownloadService.downloadFiles(fis, getActivity().getApplicationContext());
					
					//下载状态返回查看图片时，需要重置状态
					if(downs.size()>0){
						// The cast holds because getSelect only adds FileResource objects.
						for (Downloadable downloadble : downs) {
							((FileResource)downloadble).checkStatus=false;
						}
					}
					
					// Opens the download manager screen once the files are handed to the service.
					BaseFragment.startVerticalActivity(getActivity(), getString(R.string.download_manager),Constants.TYPE_FRAGMENT_DOWN, null);
				}
			}
		});
	
		return loadingView;
	}
	
	private void initView(final LoadingView loadingView, final String deviceId, final String userId) {
		// initLoader reuses a loader that already exists under id 0, so a view that is created
		// again gets the cached result rather than a new request.
		getLoaderManager().initLoader(0, null, new BaseLoaderCallbacks<FileListEntity>() {
			@Override
			public Loader<LoaderResult<FileListEntity>> onCreateLoader(int arg0, Bundle arg1) {
				return new GetVideoFileListLoader(getActivity(), deviceId, userId,fileType,resourceType,dataStartPoint);
			}	
			@Override
			protected void onLoadSuccess(Loader<LoaderResult<FileListEntity>> currentLoader, final FileListEntity entity, boolean rebounded) {
				final GetVideoFileListLoader loader = (GetVideoFileListLoader) currentLoader;
				// listView is null only on the first result after onCreateView; later results from
				// a refresh or page load just replace the adapter's data.
				if(listView == null) {
					loadingView.toSuccess();
					
					listView = (ListView) loadingView.findViewById(R.id.lv_woderful_photo);
					swiper = (SwipeRefreshLayout) loadingView.findViewById(R.id.swiper);
					swiper.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3);
					swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// Pull-to-refresh reloads from the start through the same loader; its
							// result arrives with rebounded set, which stops the spinner.
							loader.forceRefresh();
						}
					});
					
					new JazzyHelper(getActivity(), null);
					listView.setOnScrollListener(listener = new OnPageScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							super.onScrollStateChanged(view, scrollState);
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
						}

						@Override
						public void onPageScrolled(AbsListView view) {
							// Loads the next page at the end of the list only when no load is
							// running and the footer exists and is not in its failure state; a
							// null footer means everything is loaded.
							if(!loader.isLoading() && footer != null && !footer.isFailure()) {
								loader.forcePageLoad();
							}
						}
					});
					

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						}
					});
					
					// A footer must be present when setAdapter is called for footers to be added
					// later on older ListView versions, so a blank one is added and removed around
					// the call.
					View view=new View(getActivity());
					listView.addFooterView(view);
					genericAdapter = new GenericAdapter(getActivity(),filter(entity),2);
					listView.setAdapter(genericAdapter);
					listView.removeFooterView(view);
				} else {
					// A rebounded result comes from a pull-to-refresh, so the spinner is stopped.
					if(rebounded) {
						swiper.setRefreshing(false);
					}
					genericAdapter.setDataHolders(filter(entity));
				}
				// The footer tracks paging: it is removed once the loader reports all pages
				// loaded, and it is added once while more remain.
				if(loader.isLoadedAll()) {
					if(footer != null) {
						listView.removeFooterView(footer.getView());
						footer = null;
					}
				} else {
					if(footer == null) {
						footer = new FooterLoadingView(getActivity());
						View view = footer.getView();
						view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.footer_loading_height)));
						// Added as not selectable, so taps on the loading row do nothing.
						listView.addFooterView(view, null, false);
					}
				}
				// Either an empty response or an adapter with no rows shows the empty view, whose
				// retry calls refresh.
				if(entity.detail.resources.size() == 0 || (genericAdapter != null && genericAdapter.getRealCount() == 0)) {
					loadingView.toEmpty(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				} else {
					loadingView.toSuccess();
				}
			}
			@Override
			protected void onLoadFailure(Loader<LoaderResult<FileListEntity>> currentLoader, Exception exception, boolean rebounded) {
				LogManager.logE(WonderfulFragment.class, "get wonderful photo list error.", exception);
				// When content is already on screen, a failed refresh stops the spinner, shows the
				// error and lets the scroll listener check the position again. A failed page load
				// switches the footer to a failure state that retries that page when tapped.
				if(loadingView.isContentShowing()) {
					if(rebounded) {
						swiper.setRefreshing(false);
						ToastManager.showLong(getActivity(), Utilities.getExceptionMessage(exception));
						listener.checkOnPageScrolled(listView);
					} else {
						if(footer != null) {
							final GetVideoFileListLoader loader = (GetVideoFileListLoader) currentLoader;
							footer.toFailure(new Runnable() {
								@Override
								public void run() {
									loader.forcePageLoad();
								}
							});
						}
					}
				}
				else {
					// With no content shown yet, the whole screen switches to a failure view that
					// retries through refresh.
					loadingView.toFailure(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}
		
		});
	
	}
	
	/**
	 * Builds the adapter rows. The first resource becomes the banner on its own, and the rest are
	 * split into runs of neighbours with equal date. Example: dates [A, A, A, B, A] give
	 * banner(1st), [A, A], [B], [A]. Grouping is by neighbours only, not sorted, and with a single
	 * resource the last add appends an empty date group.
	 */
	private List<DataHolder> filter(FileListEntity entity) {
		List<DataHolder> dataHolders = new ArrayList<DataHolder>();
		FileResource tempFileResource = null;
		ArrayList<FileResource> fileResources = new ArrayList<FileResource>();
		if(!entity.detail.resources.isEmpty()) {
			// Each resource keeps a reference to the whole list, so a row can reach every item and
			// not only those in its own group.
			entity.detail.resources.get(0).fullFileResources = entity.detail.resources;
			ArrayList<FileResource> bannerfileResources = new ArrayList<FileResource>();
			bannerfileResources.add(entity.detail.resources.get(0));
			dataHolders.add(new WonderfulBannerDataHolder(bannerfileResources, new DisplayImageOptions[] { pictureOptions, videoOptions }));
			for (int i = 1; i < entity.detail.resources.size(); i++) {
			    FileResource fileResource = entity.detail.resources.get(i);
			    fileResource.fullFileResources = entity.detail.resources;
			    if(tempFileResource == null) {
			        fileResources.add(fileResource);
			        tempFileResource = fileResource;
			    } else if(tempFileResource.date.equals(fileResource.date)) {
			        fileResources.add(fileResource);
			    } else {
			        dataHolders.add(new WonderfulDataHolder(fileResources, new DisplayImageOptions[] { pictureOptions, videoOptions }));
			        fileResources = new ArrayList<FileResource>();
			        tempFileResource = fileResource;
			        fileResources.add(fileResource);
			    }
			}
			dataHolders.add(new WonderfulDataHolder(fileResources, new DisplayImageOptions[] { pictureOptions, videoOptions }));
		}
		return dataHolders;
	}
	
	/**
	 * Clearing the view references makes the next initView result take the first-time branch and
	 * build the list again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		swiper = null;
		listView = null;
		listener = null;
		genericAdapter = null;
		footer = null;
		isSelectStatus = false;// reset select state
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu, so only the select button is shown.
		menu.clear();
		MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "选择").setIcon(R.drawable.generic_radio_button_middle_selector);
		LinearLayout llselect = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.generic_action_bar_button, null);
		item.setActionView(llselect);
		btnSelect = (Button) llselect.findViewById(R.id.btn_choose);
		// The label follows the static flag, so a menu rebuilt while in select mode still offers
		// cancel.
		if(isSelectStatus) {
			btnSelect.setText(R.string.action_bar_cancel_title);
		} else {
			btnSelect.setText(R.string.action_bar_select_title);
		}
		btnSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles select mode: the rows are redrawn to show or hide their check state, the
				// album screen is told, and the bottom delete/download bar is shown or hidden to
				// match.
				if(!isSelectStatus) {// 非选择状态
					btnSelect.setText(R.string.action_bar_cancel_title);
					isSelectStatus = true;
					
					if(genericAdapter != null) {
						genericAdapter.notifyDataSetChanged();
					}
					AlbumManagerFragment.change(isSelectStatus);

					if(ll_down_bottom != null) {
						ll_down_bottom.setVisibility(View.VISIBLE);
					}
				} else {
					btnSelect.setText(R.string.action_bar_select_title);
					isSelectStatus = false;
					
					if(genericAdapter != null) {
						genericAdapter.notifyDataSetChanged();
					}
					AlbumManagerFragment.change(isSelectStatus);
					
					if(ll_down_bottom != null) {
						ll_down_bottom.setVisibility(View.GONE);
					}
				}

			}
		});
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}
	public static boolean isVisibility(){
		return isSelectStatus;
	}
	
	/**
	 * Leaves select mode without hiding the bottom bar; btnSelect is set only in
	 * onCreateOptionsMenu, so the menu must have been created before this is called.
	 */
	public void setUnVisibility(){
		isSelectStatus = false;
		if(genericAdapter != null) {
			genericAdapter.notifyDataSetChanged();
		}
		btnSelect.setText(R.string.action_bar_select_title);
	}
	
	/**
	 * Goes through every data holder, including the banner, and collects checked items in holder
	 * order. Type or fileType "1" gets TYPE_STOP_SHOT when eventType is "2" and TYPE_IMAGE
	 * otherwise. Type or fileType "2" gets TYPE_SMALL_VIDEO. Any other value leaves categoryType
	 * unchanged.
	 */
	public ArrayList<Downloadable> getSelect(){//获取选中文件
		ArrayList<Downloadable> down = new ArrayList<Downloadable>();
		ArrayList<Downloadable> files = new ArrayList<Downloadable>();
		if(genericAdapter != null) {
            int count = genericAdapter.getRealCount();
            for (int i = 0; i < count; i++) {
                ArrayList<FileResource> data = (ArrayList<FileResource>) genericAdapter.queryDataHolder(i).getData();
                for (FileResource file : data) {
                	if(file.checkStatus){//选中文件
                		if("1".equals(file.type) || "1".equals(file.fileType)){
                			//照片或截图
                			file.categoryType = "2".equals(file.eventType) ? Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId() : Constants.DownloadedCategoryEnum.TYPE_IMAGE.getId();//静止上传
                		}else if("2".equals(file.type) || "2".equals(file.fileType)){
                			//视频
                			file.categoryType = Constants.DownloadedCategoryEnum.TYPE_SMALL_VIDEO.getId();	   
                		}
                		files.add(file);
                		LogManager.logE(WonderfulFragment.class, String.valueOf(files.size())+"............"+file.resourceId);
					}
                		
                }
            }	
		}
		return down= files;
	}
	/**
	 * Walks the holders the same way as getSelect but only returns the resourceIds of checked
	 * items, in holder order; the result is empty, never null, when nothing is checked or the
	 * adapter does not exist.
	 */
	public String[] getDelete(){//获取选中文件
		ArrayList<Downloadable> down = new ArrayList<Downloadable>();
		ArrayList<FileResource> files = new ArrayList<FileResource>();
		if(genericAdapter != null) {
            int count = genericAdapter.getRealCount();
            for (int i = 0; i < count; i++) {
                ArrayList<FileResource> data = (ArrayList<FileResource>) genericAdapter.queryDataHolder(i).getData();
                for (FileResource file : data) {
                	if(file.checkStatus)//选中文件
                		files.add(file);
                }
            }	
		}
		String[] delete = new String[files.size()];
		for(int i=0;i<files.size();i++)
		{
			delete[i]=files.get(i).resourceId;
		}
		return delete;
	}

	@Override
	protected void onRefresh(String refreshType, Bundle bundle) {
		super.onRefresh(refreshType, bundle);
		if(refreshType.equals("TYPE_DELETE_SERVER_CHANGED")) {
			refresh();
		} else if(refreshType.equals("TYPE_DOWNLOAD_STATE_CHANGED")) {
			// Only rows currently on screen are updated. Recycled or off-screen rows pick up the
			// state when they are bound again. Param 2 of a row holder is its grid; rows without
			// one, and the loading footer, which has no holder, are skipped.
			if(listView != null){
				int count = listView.getChildCount();
				for(int i = 0; i < count; i ++){							
					View view = listView.getChildAt(i);
					ViewHolder viewHolder = (ViewHolder) view.getTag();
					if(viewHolder != null && viewHolder.getParams()[2] != null && viewHolder.getParams()[2] instanceof MyGridView){				
						MyGridView myGridView = (MyGridView) viewHolder.getParams()[2];
						int gridChildCount = myGridView.getChildCount();
						for(int j = 0; j < gridChildCount; j++){
							View curView = myGridView.getChildAt(j);
							WonderfulViewDataHolder curViewHolder = (WonderfulViewDataHolder) curView.getTag();
							
							FileResource fileResource = curViewHolder.getFileResource();
							// The first visible cell whose id matches the broadcast id gets its
							// status checked again and redrawn, then the method returns, so at
							// most one cell is updated per broadcast.
							String downloadStateId = bundle.getString("EXTRA_DOWNLOAD_STATE_ID");
							LogManager.logE(WonderfulFragment.class, "downloadStateId" + downloadStateId+ "fileResource===" + fileResource.getId());
							if(fileResource.getId().equals(downloadStateId)){
								Object checkObject = DownloadTask.checkStatus(getActivity(), fileResource.getId());
								WonderfulChildDataHolder.initDownloadStatus(getActivity(), checkObject,curViewHolder);
								return;
							}
						}
					}		
				}
			}
			
			
		} else if(refreshType.equals("TYPE_DOWNLOAD_PROGRESS_CHANGED")) {
			
		}
	}

	@Override
	protected String[] getRefreshTypes() {
		return new String[] {
				"TYPE_DELETE_SERVER_CHANGED", "TYPE_DOWNLOAD_STATE_CHANGED","TYPE_DOWNLOAD_PROGRESS_CHANGED"};
	}

}

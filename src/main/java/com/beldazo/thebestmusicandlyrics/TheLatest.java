/*
 * Shows a paged, pull-to-refresh list of items requested from GitHubClient with the type "latest",
 * and plays a tapped item through a bound MediaPlayerService while a sliding panel shows its
 * title, artwork, lyrics and favorite state. loadData runs an AsyncTask whose result RepoAdapter
 * stores by page number in repoMap. getItem flattens that map into repoList, which loadAudio
 * copies into audioList and which the favorite and panel code index by position. A row tap may
 * first show an interstitial ad, then RunAudiNow stores the playlist and index and starts or
 * signals the service. The panel's next and previous buttons read the service's current index to
 * keep the panel text in step with playback.
 */
package com.beldazo.thebestmusicandlyrics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.favorite.DatabaseHandler;
import com.example.favorite.Pojo;
import com.example.listener.AnimateFirstDisplayListener;
import com.example.util.JsonUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Serves as the swipe container's refresh listener and as the recycler view's scroll callbacks, so
 * the list, the page loader and the player panel all share the fields below.
 */
public class TheLatest extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {
	/**
	 * Created in onCreateView and asked to load again after every show attempt and after each ad
	 * is closed.
	 */
	private InterstitialAd mInterstitial;
	protected boolean isVisible;
    private boolean isSearch;
	private ImageView fav_btn;
    ObservableRecyclerView mRecyclerView;
	SwipeRefreshLayout mSwipeRefreshLayout;
    String vid, video_id,videoname,videourl,videoduration,videocatname,videocatid,videodesc,videoimageurl,song_production;
	/**
	 * Replaced by a fresh flat copy of every loaded page each time a row is bound. The favorite
	 * and player code index it with adapter positions, so it is null until the first row has been
	 * bound.
	 */
	private List<GitHubClient.Repo> repoList ;
	private static final String TAG = "Sliding";
	private SlidingUpPanelLayout mLayout;
	public DatabaseHandler db;
	/**
	 * Index, into both repoList and audioList, of the item the panel shows. A row tap sets it, and
	 * next and previous move it. The favorite and play buttons read it when clicked.
	 */
	private int pos;
	private String the_query;
	private ArrayList<Audio> audioList;
	/**
	 * Stays null until onServiceConnected runs, so each panel button that uses it checks for null
	 * first.
	 */
	private MediaPlayerService player;
	/**
	 * Changed only by the ServiceConnection callbacks. Calls to playAudio made before the
	 * connection arrives take the start-and-bind branch again.
	 */
	boolean serviceBound = false;

	String[] allArrayVideo;
	String[] allArrayImageUrl;
	String[] allArrayVideoDesc;
	String[] allArraySongProduction;

	String[] allArrayVideoId;
	String[] allArrayVideoCatId;
	String[] allArrayVideoName;
	String[] allArrayVideourl;
	String[] allArrayVideoCatName;
	String[] allArrayVideoDuration;

	ArrayList<String> allListImageUrl;
	ArrayList<String> allListVideoDesc;
	ArrayList<String> allListVideo;
	ArrayList<String> allSongProduction;

	ArrayList<String>  allListVideoId;
	ArrayList<String>  allListVideoCatId;
	ArrayList<String>  allListVideoUrl;
	ArrayList<String>  allListVideoName;

	ArrayList<String>  allListVideoCatName;
	ArrayList<String>  allListVideoDuration ;

	RepoAdapter mRepoAdapter;

	final int DEFAULT_PER_PAGE = 25;
	private String query = "";
	/**
	 * Page of the last load that finished, whether or not it returned rows. onScrollChanged asks
	 * for the page after it.
	 */
	int currentPage = 1;
	/**
	 * Replaced in onCreateView by a value based on screen height, before the first load.
	 */
	int perPage = DEFAULT_PER_PAGE;
	OnLoadingListener mListener;

	/**
	 * Guards onScrollChanged so that scroll events during a load do not start another request.
	 */
	boolean isLoading = false;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	public TheLatest(){
	}


	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// At the last row, with no load running, the next page is loaded.
		if (!isLoading && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == mRepoAdapter.getItemCount() - 1) {
			// currentPage is set to the requested page even when the load returns null. So if page
			// 2 fails, the next request is page 3, and repoMap simply has no entry for 2.
			loadData(query, "latest", currentPage + 1, perPage);
		}
	}

	public void onDownMotionEvent() {
	}

	/**
	 * Scrolling the content up hides the action bar and scrolling down shows it again. Other
	 * states, and a missing activity or bar, leave it as it is.
	 */
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			ActionBar ab = activity.getSupportActionBar();
			if (ab != null) {
				if (scrollState == ScrollState.UP) {
					if (ab.isShowing()) {
						ab.hide();
					}
				} else if (scrollState == ScrollState.DOWN) {
					if (!ab.isShowing()) {
						ab.show();
					}
				}
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mListener stays null if the host activity does not implement OnLoadingListener. Every
		// call on it is guarded, so loading then runs without start or finish callbacks.
		if (activity instanceof OnLoadingListener) {
			mListener = (OnLoadingListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_latest, container, false);

		final Activity parentActivity = getActivity();
		setHasOptionsMenu(true);

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.lsv_latest);

		final LinearLayoutManager manager = new LinearLayoutManager(parentActivity);
		manager.setOrientation(LinearLayoutManager.VERTICAL);

		// Fixed size lets the list skip re-measuring itself when the adapter's contents change.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setScrollViewCallbacks(this);
		mRecyclerView.setLayoutManager(manager);
		// Building the adapter here also creates the allList string lists in its constructor, so
		// ClearAllData can only run after this point.
		mRecyclerView.setAdapter(mRepoAdapter = new RepoAdapter());

		// blank_logo stands in while an image loads, for an empty URL and on failure. Loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.blank_logo)
				.showImageForEmptyUri(R.drawable.blank_logo)
				.showImageOnFail(R.drawable.blank_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)

				.build();
		
		mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

		mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Log.i(TAG, "onPanelSlide, offset " + slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				Log.i(TAG, "onPanelStateChanged " + newState);
			}
		});
		mLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

		// The player panel starts hidden and is first expanded by RunAudiNow when a row is tapped.
		mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

		db = new DatabaseHandler(getContext());

		isSearch = false;
		// perPage must be known before the first loadData call below.
		perPage = getPerPage(rootView.getContext());

		mInterstitial = new InterstitialAd(parentActivity);
		mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
		// Requesting the ad this early gives it a chance to be loaded by the time the first row is
		// tapped.
		requestNewInterstitial();

		loadData(query, "latest", currentPage, perPage);		
		
		return rootView;
	}

	/**
	 * Both branches store the whole playlist and the chosen index through StorageUtil before
	 * starting or signalling the service, so the service reads the new selection.
	 */
	public void playAudio(int audioIndex) {
		//Check is service is active
		if (!serviceBound) {
			//Store the playlist and the index for the service
			StorageUtil storage = new StorageUtil(getContext()); 
			storage.storeAudio(audioList);
			storage.storeAudioIndex(audioIndex);

			Intent playerIntent = new Intent(getActivity(), MediaPlayerService.class);
			getActivity().startService(playerIntent);
			// BIND_AUTO_CREATE creates the service if needed. onServiceConnected later supplies
			// player and sets serviceBound.
			getActivity().bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {

			StorageUtil storage = new StorageUtil(getContext());
			storage.storeAudio(audioList);
			showToast(String.valueOf(audioList.size()));
			storage.storeAudioIndex(audioIndex);

			//Service is active
			//Send a broadcast to the service to play the new audio
			Intent broadcastIntent = new Intent(MediaPlayerService.ACTION_PLAY_NEW_AUDIO);
			// Once bound, playback is switched by broadcast instead of rebinding. The service
			// picks up the index stored just above.
			getActivity().sendBroadcast(broadcastIntent);
		}
	}

	//Binding this Client to the AudioPlayer Service
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only for a binder returned by MediaPlayerService in the same process.
			MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
			player = binder.getService();
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
		}
	};

		@Override
	public void onDestroy() {
		super.onDestroy();
		// The service is unbound and stopped only while bound. If the connection never arrived,
		// nothing is released here.
		if (serviceBound) {
			getActivity().unbindService(serviceConnection);
			//service is active
			player.stopSelf();
		}

	}	

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Integer division of screen height by row height, plus three rows so one page more than fills
	 * the screen. For example, 1920 px / 200 px = 9, so perPage is 12.
	 */
	private int getPerPage(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels /
				context.getResources().getDimensionPixelSize(R.dimen.repo_item_height)
		 + 3;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Each call runs one AsyncTask. The UI-thread callbacks notify mListener, store the page in
	 * the adapter and record currentPage.
	 */
	private void loadData(final String query, final String type, final int page, final int perPage) {

		new AsyncTask<Integer, Void, List<GitHubClient.Repo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (mListener != null) {
					mListener.onLoadingStarted();
				}
			}

			@Override
			protected List<GitHubClient.Repo> doInBackground(Integer... params) {

				// query is used as the format pattern, so a '%' in it would be read as a format
				// specifier.
				String q = String.format(Locale.ENGLISH, query);
				// isLoading is set from the background thread and cleared in onPostExecute on the
				// UI thread. onScrollChanged asks for no further page while it is set.
				isLoading = true;

					List<GitHubClient.Repo> repos = null;
						// Without a network the request is skipped and repos stays null.
						// onPostExecute then adds nothing and shows a toast only when isSearch is
						// set.
						if(JsonUtils.isNetworkAvailable(getActivity())){
                            repos = GitHubClient.getClient().searchRepos(type, q, "desc", params[0], perPage).repos;
						}else {
							// Toasts must be shown on the UI thread
							final Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast("Offline Mode");
									}
								});
							}
						}

				return repos;
			}

			@Override
			protected void onPostExecute(List<GitHubClient.Repo> repos) {
				isLoading = false;

				// A null result leaves the rows already shown untouched.
				if (repos != null) {
					mRepoAdapter.onNext(repos, page);
				} else if (isSearch) {
					showToast("No data found from web!!!");
				}
				if (mListener != null) {
					mListener.onLoadingFinished();
				}
				currentPage = page;
				// Ends the pull-to-refresh spinner whether the load came from a pull, a scroll or
				// the first load.
				mSwipeRefreshLayout.setRefreshing(false);
			}

		}.execute(page);
	}

	/**
	 * Implemented by the host activity to learn when a page load or an ad wait starts and
	 * finishes.
	 */
	interface OnLoadingListener {
		void onLoadingStarted();

		void onLoadingFinished();
	}

	/**
	 * Reloads page 1 only. repoMap.put replaces the page 1 entry and keeps the later pages, and
	 * currentPage goes back to 1, so further scrolling reloads page 2 over its old entry.
	 */
	public void onRefresh() {
		isSearch = false;
		loadData(query, "latest", 1, perPage);
	}

	/**
	 * Empties every parallel string list created in the RepoAdapter constructor.
	 */
	private void ClearAllData() {
		allListVideo.clear();
		allListVideoCatName.clear();
		allListVideoId.clear();
		allListVideoCatId.clear();
		allListVideoUrl.clear();
		allListVideoName.clear();
		allListVideoDuration.clear();
		allListVideoDesc.clear();
		allListImageUrl.clear();
		allSongProduction.clear();
	}

	@Override
	public void onResume() {
		super.onResume();

		this.getView().setFocusableInTouchMode(true);
		// The view must hold focus to receive the back key in the listener below.
		this.getView().requestFocus();
		this.getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release is handled. An expanded or anchored panel collapses and the
				// event is consumed; otherwise false lets the activity handle back as usual.
				if( event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK )) {

					if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
						mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
						return true;
					}

				}
				return false;
			}
		});
	}
	/**
	 * Copies every field of the repo at this position into a Pojo for the favorites table, then
	 * switches the panel's favorite icon to its hover state.
	 */
	public void AddtoFav(int position){

		GitHubClient.Repo repo = repoList.get(position);
		vid = String.valueOf(repo.id);
		video_id = repo.video_id;
		videoname = repo.video_title;
		videourl = repo.video_url;
		videoduration = repo.video_duration;
		videocatname = repo.category_name;
		videocatid = String.valueOf(repo.cat_id);
		videodesc = repo.video_description;
		videoimageurl = repo.video_thumbnail;
		song_production = repo.song_production;

		db.AddtoFavorite(new Pojo(vid,video_id,videoname, videourl,videoduration,videocatname,videocatid,videodesc,videoimageurl,song_production));
		showToast("Added to Favorite");

		// The favorite icon is looked up in the fragment's view on each call, so these methods
		// need the view to exist.
		fav_btn = (ImageView) getView().findViewById(R.id.fav);

		fav_btn.setBackgroundResource(R.drawable.fav_hover);
	}

	public void RemoveFav(int position){

		GitHubClient.Repo repo = repoList.get(position);
		vid = String.valueOf(repo.id);

		// The Pojo carries only the item id, which is how favorites are keyed.
		db.RemoveFav(new Pojo(vid));
		showToast("Removed From Favorite");
		fav_btn = (ImageView) getView().findViewById(R.id.fav);

		fav_btn.setBackgroundResource(R.drawable.fav);
	}
	/**
	 * Sets the panel's favorite icon for the item at this position by looking its id up in the
	 * database.
	 */
	public void FirstFav(int position){

		GitHubClient.Repo repo = repoList.get(position);
		String songId = String.valueOf(repo.id);

		fav_btn = (ImageView) getView().findViewById(R.id.fav);

		List<Pojo> pojolist = db.getFavRow(songId);

		// Hover icon only when the first stored row's id equals the song id. A non-empty list with a
		// different id leaves the icon unchanged.
		if(pojolist.size() == 0){
			fav_btn.setBackgroundResource(R.drawable.fav);
		}else if(pojolist.get(0).getVId().equals(songId)){
			fav_btn.setBackgroundResource(R.drawable.fav_hover);
		}


	}

	/**
	 * Binds one row and treats a tap anywhere on it as a request to play that row.
	 */
	private class RepoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private final Context context;
		CardView cv ;
		ImageView imageThumbnail;
		TextView textTitle;
		TextView textCategory;
		TextView textProd;
		public RepoHolder(View itemView) {
			super(itemView);
			context = itemView.getContext();
			cv = (CardView) itemView.findViewById(R.id.card_view);
			imageThumbnail = (ImageView) itemView.findViewById(R.id.picture);
			textTitle = (TextView) itemView.findViewById(R.id.text);
			textCategory = (TextView) itemView.findViewById(R.id.text_category);
			textProd = (TextView) itemView.findViewById(R.id.text_production);
			itemView.setOnClickListener(this);
		}
		public void loadRepo(GitHubClient.Repo repo) {
			textTitle.setText(repo.video_title);
			textCategory.setText(repo.category_name);
			textProd.setText(repo.song_production);
			String imgUrl = repo.video_thumbnail;
			// The image loader is called only for a non-empty thumbnail URL.
			if (imgUrl != null && !imgUrl.equals("")) {
				ImageLoader.getInstance().displayImage(imgUrl, imageThumbnail, options, animateFirstListener);
			}
		}

		@Override
		public void onClick(View view) {

			showInterAds();

		}
		/**
		 * Playback starts either at once, when no ad is loaded, or from onAdClosed after a loaded
		 * ad is dismissed. mListener's loading state spans the ad in the second case.
		 */
		public void showInterAds(){
			if (mListener != null) {
				mListener.onLoadingStarted();
			}
			if(mInterstitial != null && mInterstitial.isLoaded()){
				mInterstitial.show();
			} else{
				if (mListener != null) {
					mListener.onLoadingFinished();
				}
				// No ad is ready, so loading is reported finished and playback starts without
				// waiting.
				RunAudiNow();
			}
			mInterstitial.setAdListener(new AdListener(){
				public void onAdClosed(){
					requestNewInterstitial();
					if (mListener != null) {
						mListener.onLoadingFinished();
					}
					RunAudiNow();

				}
			});
			// A new ad is requested on every tap, whichever branch ran.
			requestNewInterstitial();
		}

		/**
		 * loadAudio must run before playAudio so that audioList matches repoList at this adapter
		 * position. The listeners below are set again on each row click and capture this row's
		 * repo; pos starts at this row and follows next and previous.
		 */
		private void RunAudiNow(){

			loadAudio();

			AppCompatActivity activity = (AppCompatActivity) getActivity();

			// Assumes the host is an AppCompatActivity with a support action bar. The bar is
			// hidden while the panel is expanded.
			ActionBar ab = activity.getSupportActionBar();

			if (ab.isShowing()) {
				ab.hide();
			}
			mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			// Adapter position of the tapped row, which matches its index in repoList and in
			// audioList.
			pos = getAdapterPosition();
			final GitHubClient.Repo repo = repoList.get(pos);

			playAudio(pos);
			// The favorite icon is set from the database for the tapped item before its click
			// listener is attached below.
			FirstFav(pos);

			//Player controls in the sliding panel

			final ImageView buttonPlay = (ImageView) getView().findViewById(R.id.play);
			final ImageView buttonPause = (ImageView) getView().findViewById(R.id.pause);
			final ImageView buttonNext = (ImageView) getView().findViewById(R.id.next);
			final ImageView buttonPrev = (ImageView) getView().findViewById(R.id.prev);
			final ImageView image_album = (ImageView) getView().findViewById(R.id.picture_slide);
			final TextView panelTitle = (TextView) getView().findViewById(R.id.name);
			// Titles are rendered as HTML, so entities in them are decoded.
			panelTitle.setText(Html.fromHtml(repo.video_title));

			// Playback starts right away, so the pause control is the one shown.
			buttonPlay.setVisibility(View.GONE);
			buttonPause.setVisibility(View.VISIBLE);


			String imgUrl = repo.video_thumbnail;
			if (imgUrl != null && !imgUrl.equals("")) {
				ImageLoader.getInstance().
						displayImage(imgUrl, image_album, options, animateFirstListener);
			}

			final HtmlTextView txt_desc = (HtmlTextView) getView().findViewById(R.id.text_desc_slide);
			try{
				// Every '.' in the lyrics becomes a non-breaking space before the text is rendered
				// as HTML. A null description is caught and clears the lyrics.
				String lyrics_text =  repo.video_description.replace(".","&nbsp;");
				txt_desc.setHtml(lyrics_text);
			}
			catch(NullPointerException e){ txt_desc.setHtml(""); }


			fav_btn = (ImageView) getView().findViewById(R.id.fav);
			fav_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					vid = String.valueOf(repoList.get(pos).id);

					List<Pojo> pojolist = db.getFavRow(vid);

					// An empty result means the song that the panel shows is not a favorite, so
					// the click adds it. A match on its id removes it. Favorites are keyed by the
					// item id.
					if(pojolist.size() == 0){
						AddtoFav(pos);
					}else if(pojolist.get(0).getVId().equals(vid)){
						RemoveFav(pos);
					}
				}
			});

			buttonPlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					buttonPlay.setVisibility(View.GONE);
					buttonPause.setVisibility(View.VISIBLE);
					// If the service has not connected yet, a play click restarts playback through
					// playAudio at pos instead of resuming.
					if (player == null)
						playAudio(pos);
					else
						player.resumeMedia();
				}
			});

			buttonPause.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// player is null until the service connects.
					if (player == null)
						return;
					buttonPlay.setVisibility(View.VISIBLE);
					buttonPause.setVisibility(View.GONE);
					player.pauseMedia();
				}
			});

			buttonNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Wraps from the last index to 0 so that the panel text matches what
					// skipToNext plays. audioList and repoList have the same length because
					// loadAudio fills audioList from repoList. The favorite button follows too.
					if (player == null)
						return;
					int curpos = player.getAudioIndex();
					// Example with 24 items: index 23 wraps to 0, and index 5 moves to 6.
					if(curpos==audioList.size()-1)
						curpos=0;
					else
						curpos = curpos+1;
					pos = curpos;

					GitHubClient.Repo repo = repoList.get(curpos);

					FirstFav(curpos);

					panelTitle.setText(Html.fromHtml(repo.video_title));
					try{
						String lyrics_text =  repo.video_description.replace(".","&nbsp;");
						txt_desc.setHtml(lyrics_text);
					}
					catch(NullPointerException e){ txt_desc.setHtml(""); }
					player.skipToNext();
				}
			});

			buttonPrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (player == null)
						return;
					int curpos = player.getAudioIndex();
					// Example with 24 items: index 0 wraps to 23, and index 5 moves to 4.
					if(curpos==0)
						curpos=audioList.size()-1;
					else
						curpos = curpos-1;
					pos = curpos;

					GitHubClient.Repo repo = repoList.get(curpos);

					FirstFav(curpos);

					panelTitle.setText(Html.fromHtml(repo.video_title));
					try{
						String lyrics_text =  repo.video_description.replace(".","&nbsp;");
						txt_desc.setHtml(lyrics_text);
					}
					catch(NullPointerException e){ txt_desc.setHtml(""); }
					player.skipToPrevious();
				}
			});
		}


	}

	/**
	 * Builds one Audio per item in repoList, in the same order, using the item URL as the data
	 * source and the category name as both album and artist.
	 */
	private void loadAudio() {
		audioList = new ArrayList<Audio>();

		for(int j = 0; j < repoList.size(); j++) {
			GitHubClient.Repo repo = repoList.get(j);
			String data = String.valueOf(repo.video_url);
			String title = repo.video_title;
			String album = repo.category_name;
			String artist = repo.category_name;

			audioList.add(new Audio(data, title, album, artist));

		}
	}

	/**
	 * Keeps each loaded page separately so that reloading a page replaces its rows without
	 * touching the others.
	 */
	private class RepoAdapter extends RecyclerView.Adapter<RepoHolder> {

		/**
		 * Keys are page numbers. LinkedHashMap keeps the order in which pages were first added,
		 * which sets the order of rows on screen.
		 */
		LinkedHashMap<Integer, List<GitHubClient.Repo>> repoMap = new LinkedHashMap<>();

		public RepoAdapter() {
			allListVideo = new ArrayList<String>();
			allListVideoCatName = new ArrayList<String>();
			allListVideoCatId = new ArrayList<String>();
			allListVideoId = new ArrayList<String>();
			allListVideoName = new ArrayList<String>();
			allListVideoUrl = new ArrayList<String>();
			allListVideoDuration = new ArrayList<String>();
			allListVideoDesc = new ArrayList<String>();
			allListImageUrl = new ArrayList<String>();
			allSongProduction = new ArrayList<String>();

			// Each list was just created empty, so every array here has length zero.
			allArrayVideo = new String[allListVideo.size()];
			allArrayVideoCatName = new String[allListVideoCatName.size()];
			allArrayVideoId = new String[allListVideoId.size()];
			allArrayVideoCatId = new String[allListVideoCatId.size()];
			allArrayVideourl = new String[allListVideoUrl.size()];
			allArrayVideoName = new String[allListVideoName.size()];
			allArrayVideoDuration = new String[allListVideoDuration.size()];
			allArrayVideoDesc = new String[allListVideoDesc.size()];
			allArrayImageUrl = new String[allListImageUrl.size()];
			allArraySongProduction = new String[allSongProduction.size()];
		}

		@Override
		public RepoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_thelatest, viewGroup, false);
			return new RepoHolder(view);
		}

		@Override
		public void onBindViewHolder(RepoHolder repoHolder, int position) {
			// getItem returns null only when no page holds any row, and then nothing is bound.
			GitHubClient.Repo repo = getItem(position);
			if (repo != null) {
				repoHolder.loadRepo(repo);
			}
		}

		/**
		 * Rebuilds repoList from scratch on every call, so the size check below is always true and
		 * the else branch never runs. Every page is appended in insertion order of repoMap, so
		 * repoList holds all the rows shown, which AddtoFav, RemoveFav, FirstFav, loadAudio and the
		 * next and previous buttons read.
		 */
		private GitHubClient.Repo getItem(int position) {

			repoList = new ArrayList<>();

			if(repoList.size() <= position){

				for (List<GitHubClient.Repo> list : repoMap.values()) {
					repoList.addAll(list);
				}
				if (repoList.size() > 0)
					return repoList.get(position);

			} else{
                    return repoList.get(position);
				}

			return null;
		}

		@Override
		public int getItemCount() {

			int count = 0;
			for (List<GitHubClient.Repo> list : repoMap.values()) {
				count += list.size();
			}
			return count;
		}


		/**
		 * A page that arrives again replaces its earlier rows. A full data-set change makes every
		 * visible row rebind.
		 */
		public void onNext(List<GitHubClient.Repo> repos, int page) {

			if (repos != null) {
				repoMap.put(page, repos);
				notifyDataSetChanged();
			}
		}

		public void clearData() {

			// Shows the row count as a toast, then removes that many rows from the front of
			// repoList and reports them as removed.
			int size = repoList.size();
			showToast(String.valueOf(size));
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					repoList.remove(0);
					repoMap.remove(0);
				}
				notifyItemRangeRemoved(0, size);
			}
		}
	}
	
	/**
	 * Builds a default ad request and starts loading it into mInterstitial, which must already
	 * exist.
	 */
	private void requestNewInterstitial(){
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
	}
}

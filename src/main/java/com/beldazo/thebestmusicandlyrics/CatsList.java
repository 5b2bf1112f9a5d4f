/*
 * Shows one category's songs in a paged, pull-to-refresh list and plays the tapped song through a
 * bound MediaPlayerService, with a sliding-up player panel. loadData fetches one page off the UI
 * thread and hands it to RepoAdapter, which keeps the rows keyed by page number. Scrolling to the
 * last row asks for the next page, and a refresh asks for page 1 again. Tapping a row may first
 * show an interstitial ad; RunAudiNow then builds audioList from repoList, hands it with the
 * chosen index to the service, and fills and wires the panel. repoList, pos, player and the
 * favorites database are shared by the list, the panel and the favorite methods, and repoList is
 * only filled once the adapter has bound a row.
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
import android.support.v4.app.FragmentTransaction;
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
import com.example.util.Constant;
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

public class CatsList extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {

    protected boolean isVisible;
    private DisplayImageOptions options;
    /**
     * Only when this is true does an empty load show the "No data found" toast; onCreateView and
     * onRefresh both set it to false.
     */
    private boolean isSearch;
    private String the_query;
    private static final String TAG = "Sliding";
    private SlidingUpPanelLayout mLayout;
    /**
     * Scratch fields that AddtoFav fills from one row before building the Pojo; vid is also set by
     * the favorite click and by RemoveFav.
     */
    String video_id;
    String vid;
    String videoname;
    String videourl;
    String videoduration;
    String videocatname;
    String videocatid;
    String videodesc;
    String song_production;
    String videoimageurl;
    /**
     * Favorites store, created in onCreateView and queried by the song id as a string.
     */
    public DatabaseHandler db;
    /**
     * The RepoAdapter constructor allocates these arrays, sized from lists it has just created
     * empty, so each has length zero.
     */
    String[] allArrayVideo;
    String[] allArrayVideoCatName;
    String[] allArrayVideoId;
    String[] allArrayVideoCatId;
    String[] allArrayVideourl;
    String[] allArrayVideoName;
    String[] allArrayVideoDuration;
    String[] allArrayVideoDesc;
    String[] allArrayImageUrl;
    String[] allArraySongProduction;
    ArrayList<String> allListVideo;
    ArrayList<String> allListVideoCatName;
    ArrayList<String> allListVideoId;
    ArrayList<String> allListVideoCatId;
    ArrayList<String> allListVideoUrl;
    ArrayList<String> allListVideoName;
    ArrayList<String> allListVideoDuration;
    ArrayList<String> allListVideoDesc;
    ArrayList<String> allListImageUrl;
    ArrayList<String> allSongProduction;
    /**
     * Rows of all loaded pages flattened in page order, rebuilt by RepoAdapter.getItem; an index
     * here is both an adapter position and an audioList index.
     */
    private List<GitHubClient.Repo> repoList;
    private ImageView fav_btn;
    /**
     * Set when the service connects; until then it is null, and the panel buttons check for that.
     */
    private MediaPlayerService player;
    /**
     * Index in repoList of the song the panel shows; RunAudiNow and the next and previous buttons
     * set it, and the favorite button reads it.
     */
    private int pos;
    private InterstitialAd mInterstitial;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    // new pagination
    final int DEFAULT_PER_PAGE = 25;
    /**
     * Last page requested; onPostExecute sets it, and onScrollChanged asks for the page after it.
     */
    int currentPage = 1;
    int perPage = DEFAULT_PER_PAGE;
    /**
     * True while a fetch runs, so that scrolling does not start a second load of the same next
     * page.
     */
    boolean isLoading = false;
    ObservableRecyclerView mRecyclerView;
    RepoAdapter mRepoAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * With perPage 15 and two pages loaded, getItemCount is 30, so showing row 29 while idle asks
     * for page currentPage + 1 = 3.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // At the last row, with no load running, the next page of the category is loaded.
        if (!isLoading && ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition() == mRepoAdapter.getItemCount() - 1) {
            loadData(Constant.CATEGORY_TITLE, "cat", currentPage + 1, perPage);
        }
    }

    /**
     * Required by ObservableScrollViewCallbacks; a touch down needs no action here.
     */
    @Override
    public void onDownMotionEvent() {
    }

    /**
     * When the finger lifts, an upward scroll hides the action bar and a downward one shows it
     * again; any other state leaves the bar as it is.
     */
    @Override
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

    /**
     * Lets the host activity bracket each fetch and each ad display; loadData and showInterAds
     * call the two methods in pairs.
     */
    interface OnLoadingListener {
        public void onLoadingStarted();

        public void onLoadingFinished();
    }

    OnLoadingListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts that do not implement the interface leave mListener null, so every call site
        // checks for null first.
        if (activity instanceof OnLoadingListener) {
            mListener = (OnLoadingListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        final Activity parentActivity = getActivity();
        setHasOptionsMenu(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Creating ObservableRecyclerView
        mRecyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.lsv_latest);
        LinearLayoutManager manager = new LinearLayoutManager(parentActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        // Sends scroll and touch events to this fragment's onScrollChanged and
        // onUpOrCancelMotionEvent.
        mRecyclerView.setScrollViewCallbacks(this);
        mRecyclerView.setLayoutManager(manager);
        mRepoAdapter = new RepoAdapter();
        mRecyclerView.setAdapter(mRepoAdapter);

        // Universal Image Loader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blank_logo)
                .showImageForEmptyUri(R.drawable.blank_logo)
                .showImageOnFail(R.drawable.blank_logo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        // slide up
        mLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
        // The slide listener only logs; panel state is driven by RunAudiNow, the fade click and
        // the back key.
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

        // The panel stays hidden until a row is played, and RunAudiNow then expands it.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        db = new DatabaseHandler(getContext());
        isSearch = false;
        // Must be set before the first loadData, because that call passes perPage as the page
        // size.
        perPage = getPerPage(rootView.getContext());
        mInterstitial = new InterstitialAd(parentActivity);
        mInterstitial.setAdUnitId(getResources().getString(
                R.string.admob_intertestial_id));
        // An ad is requested here, so one may already be loaded by the first row tap.
        requestNewInterstitial();
        loadData(Constant.CATEGORY_TITLE, "cat", currentPage, perPage);

        return rootView;
    }

    /**
     * When the service connects, this keeps its instance in player and marks it bound; playAudio
     * reads serviceBound to choose between starting the service and broadcasting to it.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    // Binding this Client to the AudioPlayer Service

    public void playAudio(int audioIndex) {

        if (!serviceBound) {

            StorageUtil storage = new StorageUtil(getContext());
            storage.storeAudio(audioList);
            storage.storeAudioIndex(audioIndex);
            // Starting the service before binding it keeps the service alive apart from the
            // binding, and BIND_AUTO_CREATE creates it if needed.
            Intent playerIntent = new Intent(getActivity(), MediaPlayerService.class);
            getActivity().startService(playerIntent);
            getActivity().bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        } else {

            StorageUtil storage = new StorageUtil(getContext());
            storage.storeAudio(audioList);
            storage.storeAudioIndex(audioIndex);

            // Broadcast the new audio event to the running service
            Intent broadcastIntent = new Intent(MediaPlayerService.ACTION_PLAY_NEW_AUDIO);
            getActivity().sendBroadcast(broadcastIntent);

        }

    }

    boolean serviceBound = false;
    /**
     * Built by loadAudio in repoList order, so an index into either list names the same song.
     */
    ArrayList<Audio> audioList;
    private String query = "";


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a bound service is unbound and then stopped; if it never connected, nothing is done
        // here.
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
     * Holds the views of one list row; a tap anywhere on the row starts the ad-then-play sequence.
     */
    private class RepoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        CardView cv;
        ImageView imageThumbnail;
        TextView textCategory;
        TextView textTitle;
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
            // A null or empty thumbnail URL makes no image request for this row.
            if (imgUrl != null && !imgUrl.equals("")) {
                ImageLoader.getInstance()
                        .displayImage(imgUrl, imageThumbnail, options, animateFirstListener);
            }
        }

        @Override
        public void onClick(View view) {
            showInterAds();
        }

        /**
         * onLoadingStarted is always called first. If an ad is loaded, it is shown, and playback
         * waits for onAdClosed, which finishes loading and calls RunAudiNow. Otherwise loading
         * finishes and playback starts at once.
         */
        public void showInterAds() {
            if (mListener != null) {
                mListener.onLoadingStarted();
            }
            if (mInterstitial != null && mInterstitial.isLoaded()) {
                mInterstitial.show();
            } else {

                if (mListener != null) {
                    mListener.onLoadingFinished();
                }
                RunAudiNow();
            }
            // The listener is attached on each tap and replaces the one set before, so a closed ad
            // plays the row tapped last.
            mInterstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    requestNewInterstitial();
                    if (mListener != null) {
                        mListener.onLoadingFinished();
                    }
                    RunAudiNow();
                }
            });
            // A fresh ad is requested on every tap, whether or not an ad was shown.
            requestNewInterstitial();
        }

        /**
         * loadAudio runs first, so the list saved by playAudio matches the current repoList. The
         * panel is then expanded, the service is started or told about the new song, and the panel
         * views are filled and wired.
         */
        private void RunAudiNow() {
            loadAudio();
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar ab = activity.getSupportActionBar();
            if (ab.isShowing()) {
                ab.hide();
            }
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            // The adapter position indexes repoList and audioList alike, since loadAudio copies
            // repoList in order.
            pos = getAdapterPosition();
            final GitHubClient.Repo repo = repoList.get(pos);
            // media player service
            playAudio(pos);
            // make and update ui
            FirstFav(pos);
            // The panel controls are part of this fragment's own layout, so they are found from
            // getView() and not from the row.
            final ImageView buttonPlay = (ImageView) getView().findViewById(R.id.play);
            final ImageView buttonPause = (ImageView) getView().findViewById(R.id.pause);
            final ImageView buttonNext = (ImageView) getView().findViewById(R.id.next);
            final ImageView buttonPrev = (ImageView) getView().findViewById(R.id.prev);
            final ImageView image_album = (ImageView) getView().findViewById(R.id.picture_slide);
            final TextView panelTitle = (TextView) getView().findViewById(R.id.name);
            panelTitle.setText(Html.fromHtml(repo.video_title));
            // Playback has just been started, so the panel shows pause and not play.
            buttonPlay.setVisibility(View.GONE);
            buttonPause.setVisibility(View.VISIBLE);
            String imgUrl = repo.video_thumbnail;
            if (imgUrl != null && !imgUrl.equals("")) {
                ImageLoader.getInstance()
                        .displayImage(imgUrl, image_album, options, animateFirstListener);
            }
            final HtmlTextView txt_desc = (HtmlTextView) getView().findViewById(R.id.text_desc_slide);
            try {
                // Periods in the description are turned into non-breaking spaces before the HTML
                // is rendered. A null description throws, and the panel then shows no lyrics.
                String lyrics_text = repo.video_description.replace(".", "&nbsp;");
                txt_desc.setHtml(lyrics_text);
            }catch (NullPointerException e){
                txt_desc.setHtml("");
            }
            fav_btn = (ImageView) getView().findViewById(R.id.fav);
            fav_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Favorites are looked up and stored by the id of the song that the panel
                    // shows, as a string.
                    vid = String.valueOf(repoList.get(pos).id);
                    List<Pojo> pojolist = db.getFavRow(vid);
                    // No stored row means the song is not a favorite and is added; otherwise it is
                    // removed when the first row's id matches.
                    if (pojolist.size() == 0) {
                        AddtoFav(pos);
                    } else {
                        if (pojolist.get(0).getVId().equals(vid)) {
                            RemoveFav(pos);
                        }
                    }
                }
            });
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonPlay.setVisibility(View.GONE);
                    buttonPause.setVisibility(View.VISIBLE);
                    //check service is active
                    if (player == null) {
                        playAudio(pos);
                    } else {
                        player.resumeMedia();
                    }

                }
            });
            buttonPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player is null until the service connects.
                    if (player == null) {
                        return;
                    }
                    buttonPlay.setVisibility(View.VISIBLE);
                    buttonPause.setVisibility(View.GONE);
                    player.pauseMedia();
                }
            });
            buttonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The next index wraps from the last item to the first. With 10 tracks, index
                    // 9 becomes 0. This index reads repoList, so the panel text follows the same
                    // track the service skips to, and so does the favorite button.
                    if (player == null) {
                        return;
                    }
                    // The index comes from the service, not from pos, so the panel follows the
                    // track that is actually playing.
                    int curpos = player.getAudioIndex();
                    if (curpos == audioList.size() - 1) {
                        curpos = 0;
                    } else {
                        curpos++;
                    }
                    pos = curpos;
                    final GitHubClient.Repo repo = repoList.get(curpos);
                    FirstFav(curpos);
                    panelTitle.setText(Html.fromHtml(repo.video_title));
                    try {
                        String lyrics_text = repo.video_description.replace(".", "&nbsp;");
                        txt_desc.setHtml(lyrics_text);
                    }catch (NullPointerException e){
                        txt_desc.setHtml("");
                    }
                    // The service is told to skip only after the panel text and favorite state
                    // show the new track.
                    player.skipToNext();
                }
            });
            // Mirrors next: index 0 wraps to the last track, so with 10 tracks, 0 becomes 9.
            buttonPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (player == null) {
                        return;
                    }
                    int curpos = player.getAudioIndex();
                    if (curpos == 0) {
                        curpos = audioList.size() - 1;
                    } else {
                        curpos--;
                    }
                    pos = curpos;
                    final GitHubClient.Repo repo = repoList.get(curpos);
                    FirstFav(curpos);
                    panelTitle.setText(Html.fromHtml(repo.video_title));
                    try {
                        String lyrics_text = repo.video_description.replace(".", "&nbsp;");
                        txt_desc.setHtml(lyrics_text);
                    }catch (NullPointerException e){
                        txt_desc.setHtml("");
                    }
                    player.skipToPrevious();
                }
            });
        }
    }

    /**
     * Copies the row's fields and saves them as a favorite whose key is the song id, which is
     * passed first. Then the button shows the saved state.
     */
    public void AddtoFav(int position) {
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
        // The Pojo gets ten values: the song id first, then the row's video id, title, URL,
        // duration, category name, category id, description, thumbnail and production.
        db.AddtoFavorite(new Pojo(vid, video_id, videoname, videourl, videoduration, videocatname,
                videocatid, videodesc, videoimageurl, song_production));
        showToast("Added to Favorite");
        fav_btn = (ImageView) getView().findViewById(R.id.fav);
        fav_btn.setBackgroundResource(R.drawable.fav_hover);
    }

    /**
     * Removal is keyed only by the song id.
     */
    public void RemoveFav(int position) {
        GitHubClient.Repo repo = repoList.get(position);
        vid = String.valueOf(repo.id);
        db.RemoveFav(new Pojo(vid));
        showToast("Removed From Favorite");
        fav_btn = (ImageView) getView().findViewById(R.id.fav);
        fav_btn.setBackgroundResource(R.drawable.fav);
    }

    /**
     * Sets the favorite button image for the song at position: plain when no row is stored,
     * highlighted when the first row's id matches, and left as it was otherwise.
     */
    public void FirstFav(int position) {
        GitHubClient.Repo repo = repoList.get(position);
        String songId = String.valueOf(repo.id);
        fav_btn = (ImageView) getView().findViewById(R.id.fav);
        List<Pojo> pojolist = db.getFavRow(songId);
        if (pojolist.size() == 0) {
            fav_btn.setBackgroundResource(R.drawable.fav);
        } else {
            if (pojolist.get(0).getVId().equals(songId)) {
                fav_btn.setBackgroundResource(R.drawable.fav_hover);
            }
        }
    }

    /**
     * Loads a new ad into the single InterstitialAd that showInterAds checks with isLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    /**
     * Pages are kept in a LinkedHashMap keyed by page number. Putting a page that is already there
     * replaces its rows but keeps its place, so a refresh of page 1 swaps those rows and keeps the
     * later pages after them.
     */
    private class RepoAdapter extends RecyclerView.Adapter<RepoHolder> {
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
        public RepoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lsv_thelatest, viewGroup, false);
            return new RepoHolder(view);
        }

        @Override
        public void onBindViewHolder(RepoHolder repoHolder, int i) {
            GitHubClient.Repo repo = getItem(i);
            if (repo != null) {
                repoHolder.loadRepo(repo);
            }
        }

        /**
         * Rebuilds the shared repoList from scratch on every call. It copies every page in page
         * insertion order, so the click handlers, loadAudio and the favorite methods, which all
         * read repoList, see all the rows shown.
         */
        private GitHubClient.Repo getItem(int position) {
            repoList = new ArrayList<>();
            // repoList has just been emptied, so this branch runs for any position of zero or
            // more.
            if (repoList.size() <= position) {
                for (List<GitHubClient.Repo> list : repoMap.values()) {
                    repoList.addAll(list);
                }
                // With two pages of 25 rows each, position 30 gives the sixth row of page 2.
                return repoList.size() > 0 ? repoList.get(position) : null;
            }
            return repoList.get(position);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (List<GitHubClient.Repo> list : repoMap.values()) count += list.size();
            return count;
        }

        /**
         * A null list is ignored. Otherwise the page is stored under its number and the whole list
         * is redrawn.
         */
        public void onNext(List<GitHubClient.Repo> repos, int page) {
            if (repos != null) {
                repoMap.put(page, repos);
                notifyDataSetChanged();
            }
        }

        public void clearData() {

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

    @Override
    public void onRefresh() {
        isSearch = false;
        loadData(Constant.CATEGORY_TITLE, "cat", 1, perPage);
    }

    /**
     * onPreExecute signals the start, doInBackground fetches on a worker thread, and onPostExecute
     * hands the rows to the adapter and resets the loading and refresh state on the UI thread.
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
            protected List<GitHubClient.Repo> doInBackground(Integer... integers) {
                // Formats the query as an argument, so the text passes through unchanged.
                String q = String.format(Locale.ENGLISH, "%s", query);
                isLoading = true;
                List<GitHubClient.Repo> repos = null;
                // When offline, repos stays null and onPostExecute keeps the existing rows.
                if (JsonUtils.isNetworkAvailable(getActivity())) {

                    // integers[0] is the page given to execute; the list is asked for type, query,
                    // "desc" order, page number and page size.
                    repos = GitHubClient.getClient().searchRepos(type, q, "desc", integers[0], perPage).repos;

                } else {
                    // toasts must be shown on the UI thread
                    Activity activity = getActivity();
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
                if (repos != null) {
                    // The rows are stored under the requested page, which is the captured page
                    // parameter, the same value as integers[0].
                    mRepoAdapter.onNext(repos, page);
                } else {
                    if (isSearch) {
                        showToast("No data found from web!!!");
                    }
                }

                if (mListener != null) {
                    mListener.onLoadingFinished();
                }
                // currentPage takes the requested page whether or not rows came back; for example,
                // an offline request for page 3 leaves currentPage at 3 with no page 3 stored.
                currentPage = page;
                // Stops the pull-to-refresh spinner whether the refresh or a scroll started the
                // load.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }.execute(page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Rows that fit on the screen plus three, by integer division. For example, 1920 px / 150 px
     * gives 12, plus 3 is 15, so the first page overfills the screen and the list can scroll to
     * its end.
     */
    private int getPerPage(Context context) {

        return context.getResources().getDisplayMetrics().heightPixels
                / context.getResources().getDimensionPixelSize(R.dimen.repo_item_height) + 3;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive the back key in the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key release is handled; returning true consumes the back press so the
                // activity does not handle it too.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mLayout != null &&
                                (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                                        || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                            // An expanded or anchored panel is collapsed first; only a collapsed
                            // or hidden panel lets back leave this list.
                            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                        } else {
                            // Leaving replaces this fragment in fragment_container with the
                            // category list.
                            CatsFragment catsFragment = new CatsFragment();
                            FragmentTransaction fragmentTransaction = getActivity().
                                    getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, catsFragment);
                            fragmentTransaction.commit();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Makes one Audio per repoList row, in the same order. The category name is used for both
     * album and artist, and String.valueOf turns a null URL into the text "null".
     */
    public void loadAudio() {
        audioList = new ArrayList<>();
        for (int j = 0; j < repoList.size(); j++) {
            GitHubClient.Repo repo = repoList.get(j);
            String data = String.valueOf(repo.video_url);
            String title = repo.video_title;
            String album = repo.category_name;
            String artist = repo.category_name;
            audioList.add(new Audio(data, title, album, artist));
        }
    }


}

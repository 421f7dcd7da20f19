/*
 * Shows up to four video streams of one vehicle next to a map marker of its position. onCreate
 * builds the views, the map and four LibVLC players that share one LibVLC instance, then reads the
 * vehicle from the intent and hands its video parameter to VideoHdPresenter. The VideoListView
 * methods setMediaHDUrl and DrawVehiclePosition receive the stream URLs and the location, and a
 * Handler asks for the location every 20 seconds. Each slot's play button, spinner, output
 * callback and event listener form a set indexed 0 to 3, shown as 1 to 4. Surfaces are attached in
 * onResume and everything is released when the activity stops.
 */
package com.dalretix.logisticsteam.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.VideoListPresenter.VideoHdPresenter;
import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.adapter.Marker.VideoInfoWinAdapter;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleLocation;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.VideoListView;
import com.dalretix.logisticsteam.widget.vlc.LibVLCUtil;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Serves as the VideoListView for VideoHdPresenter and as the one click listener for every play
 * button, slot area and close button.
 */
public class VideoHDListActivity extends BaseActivity implements View.OnClickListener,VideoListView{

    private VideoHdPresenter videoPresenter;

    private ImageView bt_play1,bt_play2,bt_play3,bt_play4;
    private RelativeLayout rl_view1,rl_view2,rl_view3,rl_view4;
    private Animation operatingAnim,operatingAnim2,operatingAnim3,operatingAnim4;
    private SurfaceView surfaceView,surfaceView2,surfaceView3,surfaceView4;
    /**
     * One LibVLC instance from LibVLCUtil, fetched when the activity object is constructed; all
     * four players and every Media built in setMediaHDUrl use it.
     */
    private LibVLC libvlc=LibVLCUtil.getLibVLC(null);
    /**
     * Players are indexed by slot: mediaPlayer is slot 0 behind bt_play1, and mediaPlayer4 is slot
     * 3 behind bt_play4.
     */
    private MediaPlayer mediaPlayer,mediaPlayer2,mediaPlayer3,mediaPlayer4;

    private IVLCVout vlcVout,vlcVout2,vlcVout3,vlcVout4;

    /**
     * Created in GetCallback but registered only in resumePlay and removed in onStop.
     */
    private IVLCVout.Callback callback,callback2,callback3,callback4;
    private MediaPlayer.EventListener eventListener,eventListener2,eventListener3,eventListener4;

    private TextureMapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private VideoInfoWinAdapter adapter;

    /**
     * true means the slot is not selected; a tap on its area flips the flag and adds or removes
     * the slot's label in selectedlist.
     */
    private Boolean bl_view1 =true;
    private Boolean bl_view2 =true;
    private Boolean bl_view3 =true;
    private Boolean bl_view4 =true;
    /**
     * Labels "1" to "4" of the slots chosen by tapping their areas; stopVideo pauses only the
     * slots listed here.
     */
    private List<String> selectedlist = new ArrayList<>();



    /**
     * Read from the intent's VehicleInfo; it stays 0 when the intent carries none, and it is sent
     * with every location poll.
     */
    private int vehicleId;

    /**
     * Checked in resumePlay: when true, resuming finishes the activity instead of attaching the
     * video surfaces.
     */
    private boolean homelistener=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw the system bar backgrounds itself.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.activity_videolist);
        // The presenter must exist before getIntentDate, which hands it the video URL.
        videoPresenter=new VideoHdPresenter(this,this);

        setView();
        setMapView(savedInstanceState);
        // setMediaHDUrl writes into the four players, so they are created before getIntentDate
        // passes the URL on.
        setVideoView();
        getIntentDate();
        showDiaLogLoading(false);
        // Posts the location runnable with no delay so the first poll happens right after setup;
        // the runnable then schedules its own next run.
        timeHandler.postDelayed(runnable, 0);
    }


    /**
     * Wires the two close buttons and, for each of the four slots, its play button and its
     * surrounding area to onClick.
     */
    private void setView(){
        findButtonById(R.id.btn_close_all).setOnClickListener(this);
        findButtonById(R.id.btn_close).setOnClickListener(this);

        bt_play1=findImageViewById(R.id.bt_play1);
        bt_play1.setOnClickListener(this);
        rl_view1=findRelativeLayoutById(R.id.rl_view1);
        rl_view1.setOnClickListener(this);

        bt_play2=findImageViewById(R.id.bt_play2);
        bt_play2.setOnClickListener(this);
        rl_view2=findRelativeLayoutById(R.id.rl_view2);
        rl_view2.setOnClickListener(this);

        bt_play3=findImageViewById(R.id.bt_play3);
        bt_play3.setOnClickListener(this);
        rl_view3=findRelativeLayoutById(R.id.rl_view3);
        rl_view3.setOnClickListener(this);

        bt_play4=findImageViewById(R.id.bt_play4);
        bt_play4.setOnClickListener(this);
        rl_view4=findRelativeLayoutById(R.id.rl_view4);
        rl_view4.setOnClickListener(this);
    }

    private void setMapView(Bundle savedInstanceState){
        mapView = (TextureMapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        // aMap is null on the first call, so the map and its gesture settings are set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings =aMap.getUiSettings();
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);/*缩放按钮*/
            uiSettings.setLogoBottomMargin(-50);/*隐藏logo*/
        }
            /*初始化Mark点气泡*/
        adapter=new VideoInfoWinAdapter();
        // The adapter draws the info window that DrawVehiclePosition opens over its marker.
        aMap.setInfoWindowAdapter(adapter);
    }

    private void setVideoView(){
        surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        surfaceView2 = (SurfaceView)findViewById(R.id.surfaceView2);
        surfaceView3= (SurfaceView)findViewById(R.id.surfaceView3);
        surfaceView4 = (SurfaceView)findViewById(R.id.surfaceView4);

        mediaPlayer = new MediaPlayer(libvlc);
        mediaPlayer2 = new MediaPlayer(libvlc);
        mediaPlayer3 = new MediaPlayer(libvlc);
        mediaPlayer4 = new MediaPlayer(libvlc);

        vlcVout= mediaPlayer.getVLCVout();
        vlcVout2= mediaPlayer2.getVLCVout();
        vlcVout3= mediaPlayer3.getVLCVout();
        vlcVout4= mediaPlayer4.getVLCVout();

        // The listeners are set on the players here; resumePlay sets them again because onStop
        // clears them.
        setEventListener();/*new listener*/

        // Only builds the output callbacks; they are attached to the surfaces in resumePlay.
        GetCallback();
    }

    /* 获取界面传递过来的参数*/
    private void getIntentDate() {
        // Stays "-" in the title when there are no extras, no VehicleInfo or no registration
        // number.
        String registrationNo = "-";
        Intent intent = getIntent();
        if(intent!=null) {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                VehicleInfo vehicleInfo = (VehicleInfo) mBundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
                if(vehicleInfo!=null) {
                    vehicleId=vehicleInfo.getVehicleId();

                    if( vehicleInfo.getRegistrationNo()!=null){
                        registrationNo= vehicleInfo.getRegistrationNo();
                    }else{
                        registrationNo="-";
                    }
                    // The vehicle's paramValue is what the presenter gets as the video URL;
                    // setMediaHDUrl receives the four per-slot URLs.
                    String  videoUrl= vehicleInfo.getParamValue();
                    videoPresenter.setVideoUrl(videoUrl);
                }
            }
        }

        setTitle(true,registrationNo,false,null);
    }


    /**
     * Loads one stream per slot, url into slot 0 through url4 into slot 3. A non-empty URL becomes
     * a Media on the shared LibVLC and is set on that slot's player without starting it, so
     * playback begins only when the play button is tapped. A null or empty URL disables the slot:
     * for example url3 == "" calls setNoplayView(2), so bt_play3 shows icon_none and slot 3 can no
     * longer be tapped.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setMediaHDUrl(String url,String url2,String url3,String url4)  {
        if(url!=null&&url.length()>0){
            Media media = new Media(libvlc, Uri.parse(url) );
            mediaPlayer.setMedia(media);
        }else {         setNoplayView(0); }

        if(url2!=null&&url2.length()>0){
            Media media = new Media(libvlc, Uri.parse(url2) );
            mediaPlayer2.setMedia(media);
        }else {         setNoplayView(1); }

        if(url3!=null&&url3.length()>0){
            Media media = new Media(libvlc, Uri.parse(url3) );
            mediaPlayer3.setMedia(media);
        }else {         setNoplayView(2); }

        if(url4!=null&&url4.length()>0){
            Media media = new Media(libvlc, Uri.parse(url4) );
            mediaPlayer4.setMedia(media);
        }else {         setNoplayView(3); }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNoplayView(int position){
        if(position==0) {
            bt_play1.setBackground(getResources().getDrawable(R.drawable.icon_none));
            bt_play1.setClickable(false);
            rl_view1.setClickable(false);
        }
        if(position==1) {
            bt_play2.setBackground(getResources().getDrawable(R.drawable.icon_none));
            bt_play2.setClickable(false);
            rl_view2.setClickable(false);
        }
        if(position==2){
            bt_play3.setBackground(getResources().getDrawable(R.drawable.icon_none));
            bt_play3.setClickable(false);
            rl_view3.setClickable(false);
        }
        if(position==3) {
            bt_play4.setBackground(getResources().getDrawable(R.drawable.icon_none));
            bt_play4.setClickable(false);
            rl_view4.setClickable(false);
        }
        // Clears the slot's spinner if one was started.
        stopLoadAnimal(position);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_play1:
                    // A tap is ignored while this player is already playing. Otherwise the button
                    // shows a spinning loading icon until onNewLayout of callback clears it. The
                    // same pattern applies to slots 2 to 4. A paused player (state 4) resumes with
                    // no new layout, so its button is hidden at once.
                    if (mediaPlayer.getPlayerState() == 4) { mediaPlayer.play(); bt_play1.setVisibility(View.GONE); break; }
                    if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.play();
                            // The button background switches to the loading drawable and turns at
                            // constant speed; keeping the Animation in operatingAnim is what tells
                            // stopLoadAnimal that this slot has a spinner.
                            bt_play1.setBackground(getResources().getDrawable(R.drawable.loading));
                            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim.setInterpolator(lin);
                            bt_play1.startAnimation(operatingAnim);
                        }
                    break;
                case R.id.bt_play2:
                    if (mediaPlayer2.getPlayerState() == 4) { mediaPlayer2.play(); bt_play2.setVisibility(View.GONE); break; }
                    if (!mediaPlayer2.isPlaying()) {
                            mediaPlayer2.play();
                            bt_play2.setBackground(getResources().getDrawable(R.drawable.loading));
                            operatingAnim2 = AnimationUtils.loadAnimation(this, R.anim.loading);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim2.setInterpolator(lin);
                            bt_play2.startAnimation(operatingAnim2);
                        }
                    break;
                case R.id.bt_play3:
                    if (mediaPlayer3.getPlayerState() == 4) { mediaPlayer3.play(); bt_play3.setVisibility(View.GONE); break; }
                    if (!mediaPlayer3.isPlaying()) {
                            mediaPlayer3.play();
                            bt_play3.setBackground(getResources().getDrawable(R.drawable.loading));
                            operatingAnim3 = AnimationUtils.loadAnimation(this, R.anim.loading);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim3.setInterpolator(lin);
                            bt_play3.startAnimation(operatingAnim3);
                        }
                    break;
                case R.id.bt_play4:
                    if (mediaPlayer4.getPlayerState() == 4) { mediaPlayer4.play(); bt_play4.setVisibility(View.GONE); break; }
                    if (!mediaPlayer4.isPlaying()) {
                            mediaPlayer4.play();
                            bt_play4.setBackground(getResources().getDrawable(R.drawable.loading));
                            operatingAnim4 = AnimationUtils.loadAnimation(this, R.anim.loading);
                            LinearInterpolator lin = new LinearInterpolator();
                            operatingAnim4.setInterpolator(lin);
                            bt_play4.startAnimation(operatingAnim4);
                        }
                    break;

                // The first tap adds "1" and clears bl_view1; the second removes it and sets the
                // flag again.
                case R.id.rl_view1:/*选中*/
                    if (bl_view1){
                        selectedlist.add("1");
                        bl_view1=false;
                    }else{
                        selectedlist.remove("1");
                        bl_view1=true;
                    }
                    break;
                case R.id.rl_view2:/*选中*/
                    if (bl_view2){
                        selectedlist.add("2");
                        bl_view2=false;
                    }else{
                        selectedlist.remove("2");
                        bl_view2=true;
                    }
                    break;
                case R.id.rl_view3:/*选中*/
                    if (bl_view3){
                        selectedlist.add("3");
                        bl_view3=false;
                    }else{
                        selectedlist.remove("3");
                        bl_view3=true;
                    }
                    break;
                case R.id.rl_view4:/*选中*/
                    if (bl_view4){
                        selectedlist.add("4");
                        bl_view4=false;
                    }else{
                        selectedlist.remove("4");
                        bl_view4=true;
                    }
                    break;
                case R.id.btn_close_all:/*全部选中*/
                    // Clearing first leaves exactly the four labels, with nothing left over from
                    // earlier taps.
                    selectedlist.clear();
                    selectedlist.add("1");
                    selectedlist.add("2");
                    selectedlist.add("3");
                    selectedlist.add("4");
                    stopVideo();
                    break;
                case R.id.btn_close:
                    // Pauses only the slots now in selectedlist; an empty list pauses nothing.
                    stopVideo();
                    break;

            }
    }

    /**
     * Walks selectedlist and pauses each listed slot that is playing, showing its play button
     * again so a tap can resume it. Listed slots that are not playing are left alone. onNewLayout
     * and the resume branch of onClick hide the buttons, and this is one of the places that makes
     * them appear again.
     */
    private void stopVideo(){
        for( String selected:selectedlist){
                if(selected.equals("1")){
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        bt_play1.setVisibility(View.VISIBLE);
                    }
                }else if(selected.equals("2")){
                    if (mediaPlayer2.isPlaying()) {
                        mediaPlayer2.pause();
                        bt_play2.setVisibility(View.VISIBLE);
                    }
                }else if(selected.equals("3")){
                    if (mediaPlayer3.isPlaying()) {
                        mediaPlayer3.pause();
                        bt_play3.setVisibility(View.VISIBLE);
                    }
                }else if(selected.equals("4")){
                    if (mediaPlayer4.isPlaying()) {
                        mediaPlayer4.pause();
                        bt_play4.setVisibility(View.VISIBLE);
                    }
                }
        }
    }


    /**
     * Builds one IVLCVout.Callback per slot, and only onNewLayout acts. When VLC reports a layout
     * for a slot, the button is hidden, its background is set back to the play icon and the
     * spinner is stopped. Exceptions are caught so a failing view call does not leave the
     * callback; slots 2 to 4 log them under vlc-newlayout, and slot 1 drops them.
     */
    private void GetCallback(){
        callback=new IVLCVout.Callback(){
            @Override
            public void onSurfacesCreated(IVLCVout ivlcVout) {

            }

            @Override
            public void onSurfacesDestroyed(IVLCVout ivlcVout) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                try {
                    bt_play1.setVisibility(View.GONE);
                    // The play icon has to be restored here because pausePlay and stopVideo only
                    // make the button visible; they do not change its background.
                    bt_play1.setBackground(getResources().getDrawable(R.drawable.motorcade_video_play));
                    stopLoadAnimal(0);
                }catch (Exception e){}
            }
        };

        callback2=new IVLCVout.Callback(){
            @Override
            public void onSurfacesCreated(IVLCVout ivlcVout) {

            }

            @Override
            public void onSurfacesDestroyed(IVLCVout ivlcVout) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                try {
                    bt_play2.setVisibility(View.GONE);
                    bt_play2.setBackground(getResources().getDrawable(R.drawable.motorcade_video_play));
                    stopLoadAnimal(1);
                }catch (Exception e){Log.d("vlc-newlayout",e.toString());}
            }
        };

        callback3=new IVLCVout.Callback(){
            @Override
            public void onSurfacesCreated(IVLCVout ivlcVout) {

            }

            @Override
            public void onSurfacesDestroyed(IVLCVout ivlcVout) {

            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                try {
                    bt_play3.setVisibility(View.GONE);
                    bt_play3.setBackground(getResources().getDrawable(R.drawable.motorcade_video_play));
                    stopLoadAnimal(2);
                }catch (Exception e){Log.d("vlc-newlayout",e.toString());}
            }
        };

        callback4=new IVLCVout.Callback(){
            @Override
            public void onSurfacesCreated(IVLCVout ivlcVout) {}

            @Override
            public void onSurfacesDestroyed(IVLCVout ivlcVout) {}

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                try {
                    bt_play4.setVisibility(View.GONE);
                    bt_play4.setBackground(getResources().getDrawable(R.drawable.motorcade_video_play));
                    stopLoadAnimal(3);
                }catch (Exception e){Log.d("vlc-newlayout",e.toString());}
            }
        };
    }

    /**
     * Registers one EventListener per player. Each listener does not look at the event itself; it
     * checks its player's state, and when that state is 6 it shows the play button, rewinds to
     * time 0 and stops the player. Exceptions are caught; only the first listener logs them, under
     * vlc-event.
     */
    private void setEventListener(){
        eventListener=new MediaPlayer.EventListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onEvent(MediaPlayer.Event event) {
                try {
                    if (mediaPlayer.getPlayerState() == 6) {
                        bt_play1.setVisibility(View.VISIBLE);
                        mediaPlayer.setTime(0);
                        mediaPlayer.stop();
                    }
                }catch (Exception e) {
                    Log.d("vlc-event",e.toString());
                }
            }
            // Logs under tag asd whenever this listener is cloned, then clones in the usual way.
            @Override
            protected Object clone() throws CloneNotSupportedException {
                Log.d("asd","clone");
                return super.clone();
            }
        };
        mediaPlayer.setEventListener(eventListener);


        eventListener2=new MediaPlayer.EventListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onEvent(MediaPlayer.Event event) {
                try {
                    if (mediaPlayer2.getPlayerState() == 6) {
                        bt_play2.setVisibility(View.VISIBLE);
                        mediaPlayer2.setTime(0);
                        mediaPlayer2.stop();
                    }
                }catch (Exception e) {}
            }
        };
        mediaPlayer2.setEventListener(eventListener2);

        eventListener3=new MediaPlayer.EventListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onEvent(MediaPlayer.Event event) {
                try {
                    if (mediaPlayer3.getPlayerState() == 6) {
                        bt_play3.setVisibility(View.VISIBLE);
                        mediaPlayer3.setTime(0);
                        mediaPlayer3.stop();
                    }
                }catch (Exception e) {}
            }
        };
        mediaPlayer3.setEventListener(eventListener3);

        eventListener4=new MediaPlayer.EventListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onEvent(MediaPlayer.Event event) {
                try {
                    if (mediaPlayer4.getPlayerState() == 6) {
                        bt_play4.setVisibility(View.VISIBLE);
                        mediaPlayer4.setTime(0);
                        mediaPlayer4.stop();
                    }
                }catch (Exception e) {}
            }
        };
        mediaPlayer4.setEventListener(eventListener4);
    }

    /*mark坐标点*/
    @Override
    public void DrawVehiclePosition(VehicleLocation vehiclelocation)  {
        // Removes every earlier overlay, so after each poll only the newest position marker is on
        // the map.
        aMap.clear();
        // The raw latitude and longitude go through AMapUtil.getGpsToLatlng first, so both the
        // marker and the camera use the converted point.
        LatLng latLng=AMapUtil.getGpsToLatlng(new LatLng(vehiclelocation.getLat(),vehiclelocation.getLon()));

        // The anchor (0.5, 0.5) puts the middle of the icon on the point. For speed 60 and state X
        // the snippet reads 车速:60km/h,X, and VideoInfoWinAdapter draws it.
        Marker mark=aMap.addMarker(new MarkerOptions()
                .anchor(0.5F,0.5F)
                .position(latLng)
                .snippet("车速:"+vehiclelocation.getGpsSpeed()+"km/h"+","+vehiclelocation.getState())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.other_location_map)));
        // Opens the info window at once instead of waiting for a marker tap.
        mark.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));/* 设置新的中心点坐标*/
    }

    /* 停止动画*/
    private void stopLoadAnimal(int postion){
        if (postion==0&&operatingAnim!=null){bt_play1.clearAnimation();}
        if (postion==1&&operatingAnim2!=null){bt_play2.clearAnimation();}
        if (postion==2&&operatingAnim3!=null){bt_play3.clearAnimation();}
        if (postion==3&&operatingAnim4!=null){bt_play4.clearAnimation();}
    }

    /**
     * Runs from onResume. For each slot it registers the output callback before attaching so that
     * onNewLayout arrives. It binds the slot's SurfaceView with setVideoView before attachViews,
     * because attachViews attaches the view that was set. It also sets the event listener again,
     * since onStop clears it.
     */
    private void resumePlay(){
        if(!homelistener){
            vlcVout.addCallback(callback);
            vlcVout.setVideoView(surfaceView);
            vlcVout.attachViews();
            mediaPlayer.setEventListener(eventListener);

            vlcVout2.addCallback(callback2);
            vlcVout2.setVideoView(surfaceView2);
            vlcVout2.attachViews();
            mediaPlayer2.setEventListener(eventListener2);

            vlcVout3.addCallback(callback3);
            vlcVout3.setVideoView(surfaceView3);
            vlcVout3.attachViews();
            mediaPlayer3.setEventListener(eventListener3);

            vlcVout4.addCallback(callback4);
            vlcVout4.setVideoView(surfaceView4);
            vlcVout4.attachViews();
            mediaPlayer4.setEventListener(eventListener4);
        }else{
            finish();
        }
    }

    /**
     * Pauses each of the four players that is playing and shows its play button; players that are
     * not playing are left alone. onPause calls it, and onStop calls it again.
     */
    private void pausePlay(){
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            bt_play1.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer2.isPlaying()) {
            mediaPlayer2.pause();
            bt_play2.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer3.isPlaying()) {
            mediaPlayer3.pause();
            bt_play3.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer4.isPlaying()) {
            mediaPlayer4.pause();
            bt_play4.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        // Passes destruction on to the map view; exceptions are logged under vlc-destroy.
        Log.d("activity", "onDestroy");
        try {
            super.onDestroy();
            mapView.onDestroy();
        }catch (Exception e) {
            Log.d("vlc-destroy",e.toString());
        }
    }

    /**
     * Tears everything down in order. It stops the spinners, pauses the players and removes the
     * location poll. Then, for each slot, it detaches the surface, removes the callback and clears
     * the listener, all before the players are released. The presenter is dropped only after the
     * runnable is removed, since the runnable calls it. finish then ends the activity, so onResume
     * never runs against released players. An exception skips the remaining steps and is logged
     * under vlc-stop.
     */
    @Override
    protected void onStop() {
        Log.d("activity","onStop");
        try {
            super.onStop();

            stopLoadAnimal(0);
            stopLoadAnimal(1);
            stopLoadAnimal(2);
            stopLoadAnimal(3);
            pausePlay();
            timeHandler.removeCallbacks(runnable);
            vlcVout.detachViews();
            vlcVout.removeCallback(callback);
            mediaPlayer.setEventListener(null);

            vlcVout2.detachViews();
            vlcVout2.removeCallback(callback2);
            mediaPlayer2.setEventListener(null);

            vlcVout3.detachViews();
            vlcVout3.removeCallback(callback3);
            mediaPlayer3.setEventListener(null);

            vlcVout4.detachViews();
            vlcVout4.removeCallback(callback4);
            mediaPlayer4.setEventListener(null);

            mediaPlayer.release();
            mediaPlayer2.release();
            mediaPlayer3.release();
            mediaPlayer4.release();

            videoPresenter=null;
            this.finish();

        }catch (Exception e) {
            Log.d("vlc-stop",e.toString());
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // The map view follows the activity lifecycle, and pausePlay leaves each paused slot
            // with a visible play button so the user can resume it.
            mapView.onPause();
            pausePlay();
        }catch (Exception e) {
            Log.d("vlc-pause",e.toString());
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // onResume also runs right after onCreate, so this is where the surfaces are first
            // attached.
            mapView.onResume();
            resumePlay();
        }catch (Exception e) {
            Log.d("vlc-resume",e.toString());
        }
    }

    /**
     * Asks the presenter for the vehicle's location and posts itself again after 20000 ms (20
     * seconds), until onStop removes it. It runs on the thread whose looper timeHandler was
     * created on.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            videoPresenter.getVehicleLocation(vehicleId);
            timeHandler.postDelayed(this, 20000L);
        }
    };
    /**
     * Only used to post runnable; handleMessage adds nothing to the default behaviour.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };



    @Override
    public void Success(String message, int code) {

    }

    @Override
    public void showError(String error) {
        // Shows the error text as a short toast.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog that onCreate opened with showDiaLogLoading(false).
        HideDiaLogLoading();
    }

    @Override
    public void showLoading() {

    }

}

/*
 * Lists the standard-definition streams available for one vehicle and plays the selected one with
 * LibVLC. getIntentDate reads the vehicle, sets the title and sends four POST requests, one for
 * each of cameras 1 to 4. Each SdVideoCallback adds its stream address to cameraMap and rebuilds
 * the list. Every reply, success or failure, counts toward finishOne, which closes the loading
 * dialog after the fourth. The VLC player exists only between onStart and onStop, so play and the
 * stop button check for it.
 */
package com.dalretix.logisticsteam.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.logisticsteam.R;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.app.UrlConstants;
import com.dalretix.logisticsteam.model.Result;
import com.dalretix.logisticsteam.model.SdcarBean;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.utils.JsonUtil;
import com.dalretix.logisticsteam.widget.vlc.LibVLCUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 标清视频
 * 文 件 名:  VideoSDListActivity
 * 向视频服务器查询摄像头1到4的视频流，有流的摄像头列为一行，点击在上方播放。
 */
public class VideoSDListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoSDListActivity";
    private Context mContext;
    private VehicleInfo vehicleInfo;
    private SurfaceView surfaceView_sd;
    private TextView tv_videosd_state;
    private ListView lv_videosd;
    private ArrayAdapter<String> cameraAdapter;
    /**
     * cameraNames and cameraUrls are parallel: row i of the list plays entry i of cameraUrls.
     */
    private ArrayList<String> cameraNames = new ArrayList<>();
    private ArrayList<String> cameraUrls = new ArrayList<>();
    // 摄像头号 -> 视频流地址，按摄像头号排序
    private TreeMap<Integer, String> cameraMap = new TreeMap<>();
    /**
     * Counts replies from the four camera requests, errors included.
     */
    private int answered = 0;

    /**
     * Created with the activity object and shared by every player made in onStart.
     */
    private LibVLC libvlc = LibVLCUtil.getLibVLC(null);
    private MediaPlayer mediaPlayer;
    private IVLCVout vlcVout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosd);
        mContext = this;
        setView();
        getIntentDate();
    }

    private void setView() {
        surfaceView_sd = (SurfaceView) findViewById(R.id.surfaceView_sd);
        tv_videosd_state = findTextViewById(R.id.tv_videosd_state);
        findButtonById(R.id.btn_sd_stop).setOnClickListener(this);
        lv_videosd = findListViewById(R.id.lv_videosd);
        cameraAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, cameraNames);
        lv_videosd.setAdapter(cameraAdapter);
        lv_videosd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(cameraNames.get(position), cameraUrls.get(position));
            }
        });
    }

    /* 获取界面传递过来的车辆，并查询四个摄像头*/
    private void getIntentDate() {
        // Shown as the title when no vehicle or plate number is passed.
        String registrationNo = "-";
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            vehicleInfo = (VehicleInfo) mBundle.getSerializable(IConstants.mSpre_Constants.SEARCHINFO);
        }
        if (vehicleInfo != null && vehicleInfo.getRegistrationNo() != null) {
            registrationNo = vehicleInfo.getRegistrationNo();
        }
        setTitle(true, registrationNo, false, null);
        // Without a vehicle no request is sent and the loading dialog never opens, so finishOne is
        // never reached.
        if (vehicleInfo != null) {
            showDiaLogLoading(false);
            for (int cameraNo = 1; cameraNo <= 4; cameraNo++) {
                getVideoUrl(new SdcarBean(vehicleInfo.getCommNo(), vehicleInfo.getRegistrationNo(), vehicleInfo.getParamValue(), cameraNo));
            }
        }
    }

    private void getVideoUrl(SdcarBean sdcarBean) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sim", sdcarBean.getSim());
        paramsMap.put("CarPlate", sdcarBean.getCarPlate());
        paramsMap.put("DeviceType", sdcarBean.getDeviceType());
        paramsMap.put("CameraNo", sdcarBean.getCameraNo());
        // The parameters are sent as a JSON body rather than as form fields.
        OkHttpUtils.postString()
                .url(UrlConstants.SD_VIDEO)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.getJsonParam(paramsMap))
                .build()
                .execute(new SdVideoCallback(sdcarBean.getCameraNo()));
    }

    /**
     * Remembers which camera a request was for, since the four replies can arrive in any order.
     */
    public class SdVideoCallback extends StringCallback {
        private int cameraNo;

        public SdVideoCallback(int cameraNo) {
            this.cameraNo = cameraNo;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d(TAG, "摄像头" + cameraNo + "异常:" + e.getMessage());
            finishOne();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                Result result = JSONUtils.fromJson(response, Result.class);
                // data 为该摄像头的视频流地址
                String url = result.getCode() == 0 ? result.getData(String.class) : null;
                // TextUtils.isEmpty covers both a null url from a non-zero code and an empty
                // string.
                if (!TextUtils.isEmpty(url)) {
                    cameraMap.put(cameraNo, url);
                    setCameraList();
                } else {
                    Log.d(TAG, "摄像头" + cameraNo + ":" + result.getMsg());
                }
            } catch (Exception e) {
                Log.d(TAG, "异常信息:" + e.getMessage());
            }
            // Runs after the try block, so a reply that fails to parse still counts toward the
            // four.
            finishOne();
        }
    }

    /* 四个摄像头都有回复后关闭加载框*/
    private void finishOne() {
        answered++;
        // With exactly four requests the dialog closes once. The toast appears only if none of the
        // cameras returned a stream.
        if (answered == 4) {
            HideDiaLogLoading();
            if (cameraMap.size() == 0) {
                Toast.makeText(mContext, getString(R.string.videosd_nothing), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setCameraList() {
        // Both lists are rebuilt from cameraMap in ascending camera order, so if cameras 3 then 1
        // reply, the rows read camera 1, camera 3.
        cameraNames.clear();
        cameraUrls.clear();
        for (Map.Entry<Integer, String> entry : cameraMap.entrySet()) {
            cameraNames.add(getString(R.string.videosd_camera) + entry.getKey());
            cameraUrls.add(entry.getValue());
        }
        cameraAdapter.notifyDataSetChanged();
    }

    private void play(String name, String url) {
        // Clicks between onStop and the next onStart are ignored because the player has been
        // released.
        if (mediaPlayer == null) return;
        // The current stream is stopped before new media is set on the same player.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        Media media = new Media(libvlc, Uri.parse(url));
        mediaPlayer.setMedia(media);
        mediaPlayer.play();
        tv_videosd_state.setText(getString(R.string.videosd_playing) + name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sd_stop:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                tv_videosd_state.setText(getString(R.string.videosd_stopped));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer = new MediaPlayer(libvlc);
        vlcVout = mediaPlayer.getVLCVout();
        // The player draws into surfaceView_sd, and attachViews links it only for this visible
        // period.
        vlcVout.setVideoView(surfaceView_sd);
        vlcVout.attachViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 离开页面时停止并释放播放器，回来时在onStart重新创建
        mediaPlayer.stop();
        // The surface is detached before release. The field is set to null so play and the stop
        // button skip it until onStart builds a new player.
        vlcVout.detachViews();
        mediaPlayer.release();
        mediaPlayer = null;
        tv_videosd_state.setText(getString(R.string.videosd_stopped));
    }
}

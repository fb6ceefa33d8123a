package com.dortatra.hyappcheap.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.view.BrightnessView;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.util.CommonUtils;

/**
 * 调光: the brightness page of CtrlBrightnessActivity. A 0-100 % slider starts at the device's
 * brightness; letting go of it hands the percent to the host's sendValue.
 */
public class DimLightFragment extends Fragment {
    private static final String DEVICE_KEY = "deviceDb";
    private MyListener listener;
    private BrightnessView brightnessView;
    private int percent;

    public static DimLightFragment newInstance(DeviceDb deviceDb) {
        DimLightFragment fragment = new DimLightFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DEVICE_KEY, deviceDb);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MyListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dim_light, container, false);
        DeviceDb deviceDb = getArguments().getParcelable(DEVICE_KEY);
        percent = CommonUtils.brightnessValueToPercent(deviceDb.getBrightness());
        brightnessView = (BrightnessView) view.findViewById(R.id.brightnessView);
        brightnessView.setProgress(percent);
        brightnessView.setOnBrightnessListenner(new BrightnessView.OnBrightnessListenner() {
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar, int progress) {
                percent = progress;
                listener.sendValue(progress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress) {
            }
        });
        return view;
    }

    /**
     * Off shows 0 and locks the slider; on unlocks it at the last brightness.
     */
    public void setSwitcher(boolean on) {
        brightnessView.setProgress(on ? percent : 0);
        brightnessView.setEnabled(on);
    }

    public interface MyListener {
        void sendValue(int value);
    }
}

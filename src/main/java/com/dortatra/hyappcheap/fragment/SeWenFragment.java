package com.dortatra.hyappcheap.fragment;

import android.content.Context;

import com.dortatra.hyappcheap.R;
import com.dortatra.smartutils.dao.DeviceDb;

/**
 * 色温: the colour-temperature page of CtrlBrightnessActivity. Its slider starts at the device's
 * brightness percent, as the host's label does; letting go of it hands the percent to the host's
 * sendSwWenValue.
 */
public class SeWenFragment extends SliderFragment {
    private SewenListener listener;

    public static SeWenFragment newInstance(DeviceDb deviceDb) {
        return withDevice(new SeWenFragment(), deviceDb);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SewenListener) getActivity();
    }

    @Override
    int layout() {
        return R.layout.fragment_se_wen;
    }

    @Override
    void send(int percent) {
        listener.sendSwWenValue(percent);
    }

    public interface SewenListener {
        void sendSwWenValue(int brightnessPercent);
    }
}

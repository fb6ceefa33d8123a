package com.dortatra.hyappcheap.fragment;

import android.content.Context;

import com.dortatra.hyappcheap.R;
import com.dortatra.smartutils.dao.DeviceDb;

/**
 * 调光: the brightness page of CtrlBrightnessActivity; letting go of the slider hands the percent
 * to the host's sendValue.
 */
public class DimLightFragment extends SliderFragment {
    private MyListener listener;

    public static DimLightFragment newInstance(DeviceDb deviceDb) {
        return withDevice(new DimLightFragment(), deviceDb);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (MyListener) getActivity();
    }

    @Override
    int layout() {
        return R.layout.fragment_dim_light;
    }

    @Override
    void send(int percent) {
        listener.sendValue(percent);
    }

    public interface MyListener {
        void sendValue(int value);
    }
}

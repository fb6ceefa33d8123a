/*
 * Base of the slider pages. A subclass supplies its layout, which must contain a BrightnessView
 * with id brightnessView, and what to do with a chosen percent. Pages are built through withDevice
 * so the device travels in the arguments. onCreateView turns the device's brightness into a
 * percent and shows it, and each release of the slider stores the new percent and passes it to
 * send. setSwitcher uses the stored percent to restore the slider when the device is switched back
 * on.
 */
package com.dortatra.hyappcheap.fragment;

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
 * A page of CtrlBrightnessActivity: a 0-100 % slider that starts at the device's brightness
 * percent; letting go of it hands the percent to send.
 */
abstract class SliderFragment extends Fragment {
    static final String DEVICE_KEY = "deviceDb";
    private BrightnessView brightnessView;
    /**
     * The last value the slider showed while on; the 0 that setSwitcher shows when off is never
     * stored here.
     */
    private int percent;

    /**
     * onCreateView reads the device back from the arguments under DEVICE_KEY, so every page must
     * be built through this.
     */
    static <T extends SliderFragment> T withDevice(T fragment, DeviceDb deviceDb) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DEVICE_KEY, deviceDb);
        fragment.setArguments(bundle);
        return fragment;
    }

    abstract int layout();

    abstract void send(int percent);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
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
                send(progress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress) {
            }
        });
        return view;
    }

    /**
     * Off shows 0 and locks the slider; on unlocks it at the last value.
     */
    public void setSwitcher(boolean on) {
        // Only usable after onCreateView, since brightnessView is assigned there.
        brightnessView.setProgress(on ? percent : 0);
        brightnessView.setEnabled(on);
    }
}

/*
 * Binds each WifiItem to an item_wifi row showing its type icon, SSID, distance and address, and
 * wires the row's info button to open DialogWifiInfo. The info click copies that row's item into
 * the public static selected* fields before showing the dialog, because DialogWifiInfo receives
 * nothing else and reads those fields when it builds its message. The fields are shared by every
 * adapter instance and keep the last network whose info was opened.
 */
package com.ralnetec.wifishare.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetec.wifishare.R;
import com.ralnetec.wifishare.dialogs.DialogWifiInfo;
import com.ralnetec.wifishare.utils.Utils;
import com.hoangcaodevsdk.controllers.AnimationController;
import com.hoangcaodevsdk.utils.DialogUtils;

/**
 * The around-me list. Each row's info button opens DialogWifiInfo, which reads the selected*
 * fields set here.
 */
public class WifiAdapter extends ArrayAdapter<WifiItem> {

    /**
     * Written only by the info click below, and only when a dialog may be shown, so a refused info
     * tap leaves the previous selection in place.
     */
    public static String selectedWifiId, selectedWifiSSID, selectedWifiPassword, selectedWifiType,
            selectedWifiAddress, selectedWifiUserCreate, selectedWifiUserUpdate, selectedWifiTimeCreate,
            selectedWifiTimeUpdate;

    private Activity mActivity;
    private FragmentManager mFragmentManager;

    public WifiAdapter(Activity activity, FragmentManager fragmentManager) {
        // Resource id 0 is never inflated by the base class, because getView below builds every
        // row itself.
        super(activity, 0);
        mActivity = activity;
        mFragmentManager = fragmentManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every text, the icon and the click listener are
        // set again and nothing from its previous item survives.
        View view = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.item_wifi, parent, false);
        final WifiItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(Utils.getWifiTypeIcon(item.wifiType));
        ((TextView) view.findViewById(R.id.tvName)).setText(item.wifiSSID);
        ((TextView) view.findViewById(R.id.tvDistance)).setText(item.wifiDistance);
        ((TextView) view.findViewById(R.id.tvAddress)).setText(item.wifiAddress);
        // The listener captures this position's item, so a recycled row's button opens the item it
        // now shows.
        view.findViewById(R.id.ibInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.vAnimationClick(v);
                if (DialogUtils.isEnableShowDialogFragment(mFragmentManager, DialogWifiInfo.class.getSimpleName())) {
                    selectedWifiId = item.wifiId;
                    selectedWifiSSID = item.wifiSSID;
                    selectedWifiPassword = item.wifiPassword;
                    selectedWifiType = item.wifiType;
                    selectedWifiAddress = item.wifiAddress;
                    selectedWifiUserCreate = item.wifiUserCreate;
                    selectedWifiUserUpdate = item.wifiUserUpdate;
                    selectedWifiTimeCreate = item.wifiTimeCreate;
                    selectedWifiTimeUpdate = item.wifiTimeUpdate;
                    new DialogWifiInfo().show(mFragmentManager, DialogWifiInfo.class.getSimpleName());
                }
            }
        });
        return view;
    }
}

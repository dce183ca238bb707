/*
 * Backs a list of emulators with one row per entry of the emulator_type string array. Each row
 * shows the entry's name and some mix of an info text and setting, upgrade and install buttons.
 * getView recycles row views through a ViewHolder kept in the view tag. bindView takes the part of
 * the entry before the first slash as the emulator name and chooses what is visible, either from
 * fixed cases or from installed-package checks and the remote versions map. All three buttons
 * report clicks to the one OnActionListener given to setListener.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.appstore.node.NodeAttribute;
import com.zenverex.sdk.util.Logger;

import java.util.HashMap;

public class EmulatorAdapter extends BaseAdapter {
    private Context context;
    private String[] emulatorTypes;
    /**
     * Package-private because the three click listener classes read it directly when a button is
     * clicked, so setListener has to be called before any row button is pressed.
     */
    OnActionListener listener;

    /**
     * Maps an emulator name to its remote NodeAttribute, which hasUpdate reads for the remote
     * version. The empty map made here is replaced by the constructor's argument.
     */
    private HashMap<String, NodeAttribute> remoteItems = new HashMap<String, NodeAttribute>();

    public EmulatorAdapter(Context context, HashMap<String, NodeAttribute> remoteItems) {
        this.context = context;
        // The array's length is the row count and its order is the row order; getItem returns
        // these raw entries.
        emulatorTypes = this.context.getResources().getStringArray(
                R.array.emulator_type);
        this.remoteItems = remoteItems;
    }

    @Override
    public int getCount() {
        return emulatorTypes.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole entry, including any text after the slash that bindView strips off.
        return emulatorTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its child views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_emulator_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.emulator_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.emulator_info);
            holder.settingButton = (Button) convertView.findViewById(R.id.emulator_setting);
            holder.upgradeButton = (Button) convertView.findViewById(R.id.emulator_upgrade);
            holder.installButton = (Button) convertView.findViewById(R.id.emulator_install);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every branch of bindView sets the
        // visibility of all four views; a recycled row would otherwise keep the previous row's
        // state.
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {

        holder.nameView.setText(emulatorTypes[position]);
        // An entry like "MD/label" gives "MD"; an entry with no slash is used whole.
        String emuName = emulatorTypes[position].split("/")[0];
        Logger.info("emuName", "The Name : " + emuName);

        // PSP, N64, WSC and DC are matched ignoring case, while MAME, ARCADE, SFC, FC, GBA, GBC
        // and MD must match exactly, so a differently cased name of the second group falls through
        // to the later checks.
        if (emuName.equalsIgnoreCase("PSP")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equalsIgnoreCase("N64") ||
                emuName.equalsIgnoreCase("WSC")) {
            // N64, WSC, MAME, DC and ARCADE show only the setting button, with no
            // installed-package or version check.
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.VISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("MAME") ||
                emuName.equalsIgnoreCase("DC")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.VISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("ARCADE")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.VISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("SFC")) {
            // SFC, FC, GBA, GBC and MD hide every control, as PSP does above.
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("FC")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("GBA")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("GBC")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (emuName.equals("MD")) {
            holder.infoView.setVisibility(View.INVISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);
        } else if (isAvailable(emuName)) {
            // Shows the installed package's version name; getVersionName gives an empty string
            // when the package is not found.
            holder.infoView.setText("" + getVersionName(getPackageName(emuName)));
            holder.infoView.setVisibility(View.VISIBLE);
            holder.installButton.setVisibility(View.INVISIBLE);

            // The upgrade button appears only when the remote version in remoteItems is greater
            // than the installed version code.
            if (hasUpdate(emuName)) {
                holder.upgradeButton.setVisibility(View.VISIBLE);
            } else {
                holder.upgradeButton.setVisibility(View.INVISIBLE);
            }

            if (canConfigure(emuName)) {
                holder.settingButton.setVisibility(View.VISIBLE);
            } else {
                holder.settingButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Not-installed rows show the prompt text and the install button only.
            holder.infoView.setText(R.string.emulator_not_installed_tips);
            holder.infoView.setVisibility(View.VISIBLE);
            holder.settingButton.setVisibility(View.INVISIBLE);
            holder.upgradeButton.setVisibility(View.INVISIBLE);
            holder.installButton.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind, so a recycled row's buttons report the current
        // row's name rather than the one it was first built for.
        bindListeners(emuName, holder);
    }

    /**
     * All three listeners are attached whatever the buttons' visibility; the three classes forward
     * the same way, so the clicked view is the only thing that tells the buttons apart.
     */
    private void bindListeners(String emuName, ViewHolder holder) {
        holder.installButton.setOnClickListener(new InstallClickListener(this, emuName));

        holder.upgradeButton.setOnClickListener(new UpgradeClickListener(this, emuName));

        holder.settingButton.setOnClickListener(new SettingClickListener(this, emuName));
    }

    /**
     * Starts from true and clears it only for PS or NDS when their package is not installed, or
     * for a name outside all the listed types.
     */
    private boolean isAvailable(String emuName) {
        boolean available;

        available = true;

        // GBA, GBC, FC, SFC and MD count as available without any package check.
        if (!DldItem.EmulatorType.GBA.toString().equals(emuName)
                && !DldItem.EmulatorType.GBC.toString().equals(emuName)
                && !DldItem.EmulatorType.FC.toString().equals(emuName)
                && !DldItem.EmulatorType.SFC.toString().equals(emuName)
                && !DldItem.EmulatorType.MD.toString().equals(emuName)) {
            // PS and NDS need their package installed; getAppInfo returns null when it is not
            // found.
            if (DldItem.EmulatorType.PS.toString().equals(emuName)) {
                ApplicationInfo info = getAppInfo("com.zenverex.emu.ePSXe");

                if (info == null) {
                    available = false;
                }
            } else if (DldItem.EmulatorType.NDS.toString().equals(emuName)) {
                ApplicationInfo info = getAppInfo("com.zenverex.emu.ds4droid");

                if (info == null) {
                    available = false;
                }
            } else if (DldItem.EmulatorType.ARCADE.toString().equals(emuName)
                    || DldItem.EmulatorType.N64.toString().equals(emuName)
                    || DldItem.EmulatorType.WSC.toString().equals(emuName)
                    || DldItem.EmulatorType.PSP.toString().equals(emuName)
                    || DldItem.EmulatorType.MAME.toString().equals(emuName)) {

            } else {
                // Any other name, such as DC, counts as unavailable.
                available = false;
            }
        }

        return available;
    }

    /**
     * True for NDS, ARCADE, N64, WSC, PSP and MAME, true for PS only when its installed version
     * code is high enough, and false for any other name.
     */
    private boolean canConfigure(String emuName) {
        boolean configure;

        configure = false;

        if (!DldItem.EmulatorType.GBA.toString().equals(emuName)
                && !DldItem.EmulatorType.GBC.toString().equals(emuName)
                && !DldItem.EmulatorType.FC.toString().equals(emuName)
                && !DldItem.EmulatorType.SFC.toString().equals(emuName)
                && !DldItem.EmulatorType.MD.toString().equals(emuName)) {
            if (DldItem.EmulatorType.PS.toString().equals(emuName)) {
                int ver = getVersionCode("com.zenverex.emu.ePSXe");

                // With version code 17 the setting button is shown; with 16, or 0 when the package
                // is not installed, it is hidden.
                if (ver > 16) {
                    configure = true;
                }
            } else if (DldItem.EmulatorType.NDS.toString().equals(emuName)) {
                configure = true;
            } else if (DldItem.EmulatorType.ARCADE.toString().equals(emuName)) {
                configure = true;
            } else if (DldItem.EmulatorType.N64.toString().equals(emuName)) {
                configure = true;
            } else if (DldItem.EmulatorType.WSC.toString().equals(emuName)) {
                configure = true;
            } else if (DldItem.EmulatorType.PSP.toString().equals(emuName)) {
                configure = true;
            } else if (DldItem.EmulatorType.MAME.toString().equals(emuName)) {
                configure = true;
            }
        }

        return configure;
    }

    /**
     * A name missing from remoteItems yields null, getVersion then throws, and the catch returns
     * false. For example, remote 5 against installed 3 gives true. An uninstalled package reads as
     * version 0, so any positive remote version counts as an update.
     */
    private boolean hasUpdate(String emuName) {
        boolean hasUpdate = false;

        try {
            NodeAttribute attribute = remoteItems.get(emuName);

            int versionRemote = attribute.getVersion();
            Logger.info("remoteVersion", "net" + attribute.getName() + " " + versionRemote);

            // The installed version code is looked up twice, once for this log line and again for
            // the comparison.
            Logger.info("remoteVersion", "" + getVersionCode(getPackageName(emuName)));
            hasUpdate = (versionRemote > getVersionCode(getPackageName(emuName)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasUpdate;
    }

    /**
     * Names without a mapping here, such as PSP, MAME or DC, get an empty string.
     */
    private String getPackageName(String emuName) {
        String packageName = "";

        if (DldItem.EmulatorType.GBA.toString().equals(emuName)) {
            packageName = "com.fastemulator.gba";
        } else if (DldItem.EmulatorType.GBC.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.GBCoid";
        } else if (DldItem.EmulatorType.FC.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.Nesoid";
        } else if (DldItem.EmulatorType.SFC.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.SNesoid";
        } else if (DldItem.EmulatorType.MD.toString().equals(emuName)) {
            packageName = "com.androidemu.gens";
        } else if (DldItem.EmulatorType.PS.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.ePSXe";
        } else if (DldItem.EmulatorType.NDS.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.ds4droid";
        } else if (DldItem.EmulatorType.ARCADE.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.afba";
        } else if (DldItem.EmulatorType.N64.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.n64";
        } else if (DldItem.EmulatorType.WSC.toString().equals(emuName)) {
            packageName = "com.zenverex.emu.wsc";
        }

        return packageName;
    }

    /**
     * Returns 0 when the package manager reports the package as not found.
     */
    private int getVersionCode(String packageName) {
        int version = 0;

        try {
            PackageManager pm = this.context.getPackageManager();
            version = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    /**
     * Returns an empty string when the package is not found.
     */
    private String getVersionName(String packageName) {
        String version = "";

        try {
            PackageManager pm = this.context.getPackageManager();
            version = pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    /**
     * Returns null when the package is not found, which isAvailable treats as not installed.
     */
    private ApplicationInfo getAppInfo(String packageName) {
        PackageManager pm = this.context.getPackageManager();

        ApplicationInfo info = null;

        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }

        return info;
    }

    private class ViewHolder {
        TextView nameView;
        TextView infoView;
        Button settingButton;
        Button upgradeButton;
        Button installButton;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * The same callback serves the install, upgrade and setting buttons; v is the button that was
     * clicked.
     */
    public interface OnActionListener {
        void onAction(String emuName, View v);
    }
}

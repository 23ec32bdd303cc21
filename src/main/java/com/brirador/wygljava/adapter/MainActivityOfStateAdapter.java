/*
 * Supplies the pages of the main screen's pager and chooses which fragment each page becomes. The
 * choice depends first on whether GlobalApplication reports the PH package and, if not, on app
 * setting 25 from LocalStoreSingleton, with an extra LvCheng package check for the last page.
 * FragmentStatePagerAdapter calls getItem only when a page has to be built, so the setting is read
 * at that moment and a changed value shows only on pages built afterwards. The remaining overrides
 * just delegate to the superclass.
 */
package com.brirador.wygljava.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.ColleagueFragment;
import com.brirador.wygljava.fragment.MatterFragment;
import com.brirador.wygljava.fragment.MyFragment;
import com.brirador.wygljava.fragment.MyOldFragment;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoNewFragment;
import com.brirador.wygljava.fragment.NewUI201801.WorkbenchFragment;
import com.brirador.wygljava.fragment.PHPT.PHChartsFragment;
import com.brirador.wygljava.fragment.PHPT.PHMyFragment;
import com.brirador.wygljava.fragment.PHPT.PHNurWokersFragment;
import com.brirador.wygljava.fragment.PHPT.PHOrderFragment;
import com.brirador.wygljava.fragment.UserFragment;
import com.brirador.wygljava.fragment.WorkFragment;

public class MainActivityOfStateAdapter extends FragmentStatePagerAdapter {

    /**
     * Held alongside the superclass's own reference to the same manager.
     */
    FragmentManager fragmentManager;
    /**
     * Needed by the package checks in getItem.
     */
    private Context context;

    public MainActivityOfStateAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragmentManager = fm;
        this.context = context;
    }
    private final String TAG = "MainAOfStateAdapter";
    @Override
    public int getCount() {
        // Fixed at four pages, so the pager requests positions 0 to 3.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Delegates unchanged: the superclass reuses an existing fragment for this position or
        // calls getItem and restores any saved state into it.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // For non-PH builds, setting values 0 and 1 and any unrecognised value give
                // MatterFragment; only 2 switches to WorkbenchFragment.
                if (!GlobalApplication.getInstance().isPackagePH(context)) {
                    if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0 ||
                            LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1) {
                        return new MatterFragment();
                    } else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2) {
                        return new WorkbenchFragment();
                    } else {
                        return new MatterFragment();
                    }
                } else {
                    return new PHOrderFragment();
                }
            case 1:
                // This if has no braces, and its final else binds to it, so PH builds get
                // PHChartsFragment; otherwise setting 0 or 1 gives WorkFragment, 2 gives
                // NeedToDoNewFragment and anything else ColleagueFragment.
                if (!GlobalApplication.getInstance().isPackagePH(context))
                    if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0 ||
                            LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1) {
                        return new WorkFragment();
                    } else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2) {
                        return new NeedToDoNewFragment();
                    } else {
                        return new ColleagueFragment();
                    }
                else
                    return new PHChartsFragment();

            case 2:
                // Page 2 is ColleagueFragment for every non-PH setting value.
                if (!GlobalApplication.getInstance().isPackagePH(context))
                    return new ColleagueFragment();
                else
                    return new PHNurWokersFragment();
            case 3:
                if (!GlobalApplication.getInstance().isPackagePH(context)) {
                    // LvCheng builds get UserFragment for settings 0, 1 and 2; other builds get
                    // MyOldFragment for 0 or 1 and MyFragment for 2.
                    if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1
                            || LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0) {
                        //旅橙用户中心
                        if (GlobalApplication.getInstance().isPackageLvCheng(context)) {
                            return new UserFragment();
                        } else {
                            return new MyOldFragment();
                        }
                    } else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2){
                        //旅橙用户中心
                        if (GlobalApplication.getInstance().isPackageLvCheng(context)) {
                            return new UserFragment();
                        } else {
                            return new MyFragment();
                        }
                    }
                } else {
                    return new PHMyFragment();
                }
            // A non-PH build whose setting 25 is not 0, 1 or 2 reaches here from case 3 without
            // returning and gets MatterFragment; these branches repeat those of case 0.
            default:
                if (!GlobalApplication.getInstance().isPackagePH(context)) {
                    if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 1
                            || LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 0) {
                        return new MatterFragment();
                    } else if (LocalStoreSingleton.getInstance().getAppSettingByIndex(25) == 2){
                        return new WorkbenchFragment();
                    } else {
                        return new MatterFragment();
                    }
                } else {
                    return new PHOrderFragment();
                }

        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass saves the fragment's state and removes it, so a later visit to this
        // position makes getItem create a new instance.
        super.destroyItem(container, position, object);
    }
}

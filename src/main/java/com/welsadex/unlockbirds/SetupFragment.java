/*
 * First pager page, titled "Setup", with one checkbox per game edition that shows or hides that
 * edition's tab. Each choice is stored in the app's default shared preferences under the edition's
 * string form plus "SetupTabEnabled", and TabToggleListener both saves it and adds or removes the
 * tab in GamePagerAdapter. The page has no edition of its own and nothing to reload. The adapter
 * comes from newInstance or, if that field is unset, from the activity's pager. A button asks the
 * adapter to update all editions.
 */
package com.welsadex.unlockbirds;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.io.File;

public final class SetupFragment extends GameFragment {
    /**
     * Set by newInstance, but null when the fragment is built through its no-argument constructor,
     * which is why onCreateView and onActivityCreated look it up again.
     */
    GamePagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    /**
     * Shared with TabToggleListener, which commits through it; it is only set once
     * onActivityCreated has run.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * One listener per edition, so each checkbox knows which tab it controls.
     */
    private CompoundButton.OnCheckedChangeListener createCheckedListener(final GameEdition gameEdition) {
        return new TabToggleListener(this, gameEdition);
    }

    /**
     * The adapter is kept in a plain field, not in a Bundle argument, so a fragment recreated by
     * the system does not have it; the fallback lookups cover that case.
     */
    public static SetupFragment newInstance(GamePagerAdapter pagerAdapter) {
        SetupFragment setupFragment = new SetupFragment();
        setupFragment.pagerAdapter = pagerAdapter;
        return setupFragment;
    }

    @Override
    final String getTitle() {
        return "Setup";
    }

    @Override
    public final GameEdition getEdition() {
        // Returns null because the setup page belongs to no edition.
        return null;
    }

    /**
     * The page holds no game data, so there is nothing to reload.
     */
    @Override
    public final void reload() {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Fallback when newInstance did not set the adapter: it is taken from the activity's
        // pager.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = (GamePagerAdapter) ((ViewPager) getActivity().findViewById(R.id.pager)).getAdapter();
        }
        // "<package>_preferences" with mode 0 (MODE_PRIVATE) is the file
        // PreferenceManager.getDefaultSharedPreferences uses, so these flags sit beside the
        // settings screen's values.
        this.prefs = getActivity().getSharedPreferences(new StringBuilder(String.valueOf(getActivity().getPackageName())).append("_preferences").toString(), 0);
        // The editor has to exist before the setChecked calls below, because the listeners they
        // can fire write through it.
        this.prefsEditor = this.prefs.edit();
        // A game found installed on the device always gets its tab, whatever the stored setting says
        CheckBox abRegular = (CheckBox) getActivity().findViewById(R.id.abRegular);
        // The listener is attached before setChecked, so restoring a state that differs from the
        // box's current one also fires it, re-adding the tab and writing the same value back.
        abRegular.setOnCheckedChangeListener(createCheckedListener(GameEdition.REGULAR));
        // The default is false, so without a stored value the tab is hidden unless the install
        // check below finds the game.
        abRegular.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.REGULAR)).append("SetupTabEnabled").toString(), false));
        // The presence of this library file serves as the install test; checking the box here also
        // stores true through the listener.
        if (new File("data/data/com.rovio.angrybirds/lib/libangrybirds.so").exists()) {
            abRegular.setChecked(true);
        }
        // The same three steps repeat for each edition: attach the listener, restore the stored
        // state, then apply the install override.
        CheckBox abSeasons = (CheckBox) getActivity().findViewById(R.id.abSeasons);
        abSeasons.setOnCheckedChangeListener(createCheckedListener(GameEdition.SEASONS));
        abSeasons.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.SEASONS)).append("SetupTabEnabled").toString(), false));
        if (new File("data/data/com.rovio.angrybirdsseasons/lib/libangrybirdsseasons.so").exists()) {
            abSeasons.setChecked(true);
        }
        CheckBox abRio = (CheckBox) getActivity().findViewById(R.id.abRio);
        abRio.setOnCheckedChangeListener(createCheckedListener(GameEdition.RIO));
        abRio.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.RIO)).append("SetupTabEnabled").toString(), false));
        if (new File("data/data/com.rovio.angrybirdsrio/lib/libangrybirds.so").exists()) {
            abRio.setChecked(true);
        }
        CheckBox abSpace = (CheckBox) getActivity().findViewById(R.id.abSpace);
        abSpace.setOnCheckedChangeListener(createCheckedListener(GameEdition.SPACE));
        abSpace.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.SPACE)).append("SetupTabEnabled").toString(), false));
        if (new File("data/data/com.rovio.angrybirdsspace.premium/lib/libangrybirds.so").exists()) {
            abSpace.setChecked(true);
        }
        CheckBox abSpaceAds = (CheckBox) getActivity().findViewById(R.id.abSpaceAds);
        abSpaceAds.setOnCheckedChangeListener(createCheckedListener(GameEdition.SPACE_ADS));
        abSpaceAds.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.SPACE_ADS)).append("SetupTabEnabled").toString(), false));
        if (new File("data/data/com.rovio.angrybirdsspace.ads/lib/libangrybirds.so").exists()) {
            abSpaceAds.setChecked(true);
        }
        CheckBox abSpaceHD = (CheckBox) getActivity().findViewById(R.id.abSpaceHD);
        abSpaceHD.setOnCheckedChangeListener(createCheckedListener(GameEdition.SPACE_HD));
        abSpaceHD.setChecked(this.prefs.getBoolean(new StringBuilder(String.valueOf(GameEdition.SPACE_HD)).append("SetupTabEnabled").toString(), false));
        if (new File("data/data/com.rovio.angrybirdsspaceHD/lib/libangrybirds.so").exists()) {
            abSpaceHD.setChecked(true);
        }
        // UpdateAllClickListener uses pagerAdapter, which is resolved above before this listener
        // is attached.
        getActivity().findViewById(R.id.updateAll).setOnClickListener(new UpdateAllClickListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // A null container means there is no parent to attach to; returning null leaves the
        // fragment without a view.
        if (viewGroup == null) {
            return null;
        }
        if (this.pagerAdapter == null) {
            this.pagerAdapter = (GamePagerAdapter) ((ViewPager) getActivity().findViewById(R.id.pager)).getAdapter();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.welcome, viewGroup, false);
    }
}

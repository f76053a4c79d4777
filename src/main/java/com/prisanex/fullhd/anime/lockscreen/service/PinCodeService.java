/*
 * Plugs the PIN lock into LockCodeService: codeKey names the PIN key, createAdapter builds a
 * PinLockAdapter and keeps it, and setPalette passes each swatch to that kept adapter. setPalette
 * therefore needs createAdapter to have run first.
 */
package com.prisanex.fullhd.anime.lockscreen.service;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;

import com.prisanex.fullhd.anime.lockscreen.adapter.PinLockAdapter;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

/**
 * The PIN lock screen (extra KEY_LOCK_PIN): the lock face and the PIN pad of PinLockAdapter.
 */
public class PinCodeService extends LockCodeService {

    /**
     * Set only by createAdapter; null until then.
     */
    private PinLockAdapter adapter;

    @Override
    protected String codeKey() {
        return Constance.KEY_LOCK_PIN;
    }

    @Override
    protected PagerAdapter createAdapter(PreferencesUtils preferencesUtils) {
        adapter = new PinLockAdapter(this, preferencesUtils, this, this);
        return adapter;
    }

    @Override
    protected void setPalette(Palette.Swatch swatch) {
        adapter.setPalette(swatch);
    }
}

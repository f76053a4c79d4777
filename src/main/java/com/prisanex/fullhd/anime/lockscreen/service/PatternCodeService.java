/*
 * Plugs the pattern lock into LockCodeService: codeKey names the pattern key, createAdapter builds
 * a PatternLockAdapter and keeps it, and setPalette passes each swatch to that kept adapter.
 * setPalette therefore needs createAdapter to have run first.
 */
package com.prisanex.fullhd.anime.lockscreen.service;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;

import com.prisanex.fullhd.anime.lockscreen.adapter.PatternLockAdapter;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;

/**
 * The pattern lock screen (extra KEY_LOCK_PATTERN): the lock face and the pattern page of
 * PatternLockAdapter.
 */
public class PatternCodeService extends LockCodeService {

    /**
     * Set only by createAdapter; null until then.
     */
    private PatternLockAdapter adapter;

    @Override
    protected String codeKey() {
        return Constance.KEY_LOCK_PATTERN;
    }

    @Override
    protected PagerAdapter createAdapter(PreferencesUtils preferencesUtils) {
        adapter = new PatternLockAdapter(this, preferencesUtils, this, this);
        return adapter;
    }

    @Override
    protected void setPalette(Palette.Swatch swatch) {
        adapter.setPalette(swatch);
    }
}

package com.valsano.android.app;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.valsano.android.app.fragments.StartpageFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void theAppStartsOnTheStartPage() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof StartpageFragment);
    }
}

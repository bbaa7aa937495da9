package sk.branovan.tv.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sk.branovan.tv.R;

/**
 * Static "get ready" screen GameActivity shows for one second before the first question.
 */
public class GameContentGetReadyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_content_get_ready, container, false);
    }
}

package com.milavan.wireless.im.ui.phrase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.orm.PhraseStore;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.ui.R;

import java.util.List;

/**
 * The common-phrase board of the chat input: lists the phrases of one source, puts a tapped phrase
 * into the input, adds new ones through the host's add handler and deletes on long tap through the
 * delete handler, keeping the local phrase store in step.
 */
public class PhraseFragment extends Fragment {

    private static final String ARG_SOURCE = "source";

    private final PhraseStore store = new PhraseStore();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private PhraseAdapter adapter;
    private EditText input;
    private PhraseAdd addHandler;
    private PhraseDelete deleteHandler;
    private String source;

    public static PhraseFragment newInstance(String source) {
        PhraseFragment fragment = new PhraseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    public void setInput(EditText input) {
        this.input = input;
    }

    public void setAddHandler(PhraseAdd addHandler) {
        this.addHandler = addHandler;
    }

    public void setDeleteHandler(PhraseDelete deleteHandler) {
        this.deleteHandler = deleteHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        source = getArguments() != null ? getArguments().getString(ARG_SOURCE) : null;
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new PhraseAdapter();
        adapter.setOnContentClickListener(new PhraseAdapter.OnContentClickListener() {
            @Override
            public void onClick(FavoritePhrase phrase) {
                if (input != null) {
                    input.setText(phrase.content);
                    input.setSelection(input.getText().length());
                }
            }
        });
        adapter.setOnAddClickListener(new PhraseAdapter.OnAddClickListener() {
            @Override
            public void onClick() {
                showAddDialog();
            }
        });
        adapter.setOnContentLongClickListener(new PhraseAdapter.OnContentLongClickListener() {
            @Override
            public void onLongClick(Context context, FavoritePhrase phrase) {
                confirmDelete(context, phrase);
            }
        });
        list.setAdapter(adapter);
        load();
        return list;
    }

    private void load() {
        IMServiceEngine.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final List<FavoritePhrase> phrases = store.query(source);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (phrases != null && adapter != null) {
                            adapter.bind(phrases);
                        }
                    }
                });
            }
        });
    }

    private void showAddDialog() {
        if (addHandler == null || getContext() == null) {
            return;
        }
        AddPhraseDialog dialog = new AddPhraseDialog(getContext());
        dialog.setListener(new AddPhraseDialog.OnOKClickListener() {
            @Override
            public void onClick(String text) {
                addHandler.add(text, new Action<FavoritePhrase>() {
                    @Override
                    public void done(final FavoritePhrase phrase) {
                        if (phrase == null) {
                            return;
                        }
                        store.save(phrase);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.insert(phrase);
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    private void confirmDelete(Context context, final FavoritePhrase phrase) {
        if (deleteHandler == null) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(R.string.im_phrase_delete_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteHandler.delete(phrase, new Action<Boolean>() {
                            @Override
                            public void done(Boolean deleted) {
                                if (deleted == null || !deleted) {
                                    return;
                                }
                                store.delete(phrase.usualId);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.remove(phrase.usualId);
                                    }
                                });
                            }
                        });
                    }
                }).show();
    }
}

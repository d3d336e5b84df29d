package com.alipay.mobile.aompfilemanager.filepicker;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alipay.mobile.aompfilemanager.filepicker.listener.SelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAdapterTest {

    private static FileModel file(String name, boolean folder) {
        FileModel f = new FileModel();
        f.name = name;
        f.path = "/sdcard/" + name;
        f.folder = folder;
        f.size = 2048;
        f.modifiedTime = 1_600_000_000_000L;
        return f;
    }

    @Test
    public void tappingAFileSelectsItAndTappingAgainClearsIt_folderModeDimsFiles() {
        final List<FileModel> seen = new ArrayList<>();
        FileAdapter adapter = new FileAdapter(FPickerRequest.EPickerOption.EPICKER_OPTION_FILE);
        adapter.setListener(new SelectionListener() {
            @Override
            public void onFolderClick(FileModel folder) {
                seen.add(folder);
            }

            @Override
            public void onSelectionChanged(FileModel selectedFile) {
                seen.add(selectedFile);
            }
        });
        FileModel doc = file("report.pdf", false);
        FileModel dir = file("docs", true);
        adapter.setFiles(Arrays.asList(doc, dir));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        FileViewHolder docRow = (FileViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(docRow, 0);
        assertEquals("report.pdf", docRow.fileName.getText().toString());
        docRow.itemRoot.performClick();
        assertSame(doc, adapter.getSelectedFile());
        docRow.itemRoot.performClick();
        assertNull(adapter.getSelectedFile());

        FileViewHolder dirRow = (FileViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(dirRow, 1);
        dirRow.itemRoot.performClick();
        assertEquals(Arrays.asList(doc, null, dir), seen);

        FileAdapter folders = new FileAdapter(FPickerRequest.EPickerOption.EPICKER_OPTION_FOLDER);
        folders.setFiles(Arrays.asList(doc));
        RecyclerView.ViewHolder row = folders.onCreateViewHolder(parent, 0);
        folders.onBindViewHolder(row, 0);
        assertFalse(((FileViewHolder) row).itemRoot.isEnabled());
    }
}

/*
 * Robolectric tests of the album screen over its creations folder. Files are laid out on mounted
 * storage first; the tests then check which files are listed, that tapping a row opens LyShareWin
 * with the file's path, that deleting through the confirm dialog removes both the file and the
 * row, and that an empty album shows its placeholder and toast.
 */
package com.raldevel.snackyvideos.app2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private File created;

    @Before
    public void setUp() {
        // Reports 1 GiB free on mounted storage, which Device.storage turns into 262144 free
        // blocks of 4096 bytes.
        Device.storage(1L << 30);
        // Where the editor saves its creations.
        created = new File(Environment.getExternalStorageDirectory(), "Download/Snacky Videos/Created");
        // Made before any activity is built, so the files the tests write have a folder to go in.
        created.mkdirs();
    }

    private File file(String name, int size) throws Exception {
        File file = new File(created, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength alone gives the file its size, so the tests choose sizes without writing
            // any content.
            out.setLength(size);
        }
        return file;
    }

    private static void tapDelete(LyAlbumActivity album, int position) throws Exception {
        // Rows exist only after the RecyclerView has been laid out, so the looper runs until there
        // is a child at position.
        Device.waitFor("rows", () -> album.rl_video_list.getChildCount() > position);
        album.rl_video_list.getChildAt(position).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void albumListsOpensAndDeletesCreations() throws Exception {
        File first = file("video_1_.mp4", 4096);
        File second = file("video_2_.mp4", 2048);
        // Only the two larger .mp4 files are expected in the list: the 900-byte .mp4, the .txt
        // file and the directory named folder.mp4 must all be left out.
        file("tiny.mp4", 900);
        file("notes.txt", 4096);
        new File(created, "folder.mp4").mkdir();

        LyAlbumActivity album = Robolectric.buildActivity(LyAlbumActivity.class).setup().get();
        RecyclerView.Adapter<?> adapter = album.rl_video_list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Compared as sets, since the test does not fix the order the album lists its files in.
        assertEquals(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())), new HashSet<>(album.videoArrayList));
        assertEquals(View.GONE, album.findViewById(R.id.gif_view).getVisibility());

        Device.waitFor("rows", () -> album.rl_video_list.getChildCount() == 2);
        album.rl_video_list.getChildAt(0).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(LyShareWin.class.getName(), open.getComponent().getClassName());
        assertEquals(album.videoArrayList.get(0), open.getStringExtra("videourl"));

        // Kept before deleting, because the list shifts once the first row is removed.
        String shownFirst = (String) album.videoArrayList.get(0);
        tapDelete(album, 0);
        assertFalse(new File(shownFirst).exists());
        assertEquals(1, adapter.getItemCount());
        tapDelete(album, 0);
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.gif_view).getVisibility());
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAlbumShowsTheEmptyState() {
        LyAlbumActivity album = Robolectric.buildActivity(LyAlbumActivity.class).setup().get();
        assertTrue(created.isDirectory());
        assertEquals(View.VISIBLE, album.findViewById(R.id.gif_view).getVisibility());
        assertEquals("No Any Creation Found.", ShadowToast.getTextOfLatestToast());
    }
}

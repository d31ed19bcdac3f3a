/*
 * Exercises TileViewModel's tile and folder operations against a real SQLite database seeded on
 * first start. Each operation starts through the view model or one of its helper functions and
 * runs in the background. The test then polls the DAOs with waitFor until the expected state
 * appears, and checks titles, folder membership and sortOrder. Folders and top-level tiles share
 * one sequence of sortOrder slots, so most tests pin how a move, delete or import shifts or frees
 * those slots. The database and the repository pool are torn down after each test, so each test
 * starts from the seeded data.
 */
package app.jobs;

import static app.seed.Db.await;
import static app.seed.Db.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import app.seed.Db;
import app.tasks.DownloadRepository;
import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.tiles.model.PlaceholderItem;
import app.tiles.sync.BookmarkExporter;
import app.tiles.sync.SyncCounts;
import app.tiles.sync.TileRepository;
import app.tiles.sync.TileSaveResult;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.data.TileEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tile and folder jobs through TileViewModel, on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class TileJobsTest {
    private TileViewModel vm;

    @Before
    public void seededViewModel() {
        vm = new TileViewModel(RuntimeEnvironment.getApplication());
        // refreshTrigger reaching 1 marks seeding as done; reads before that could find empty
        // tables.
        waitFor(() -> ((Integer) vm.refreshTrigger.getValue()) >= 1);
    }

    @After
    public void closeDatabase() {
        Db.close();
        // INSTANCE outlives the test, so it is reset along with the database.
        TileRepository.Pool.INSTANCE.reset();
    }

    private List<TileEntity> tiles() {
        return await(c -> vm.repository.getTileDao().getAllTiles(c));
    }

    private List<FolderEntity> folders() {
        return await(c -> vm.repository.getFolderDao().getAllFolders(c));
    }

    private TileEntity tile(String title) {
        // Returns the first tile with that exact title, or null when there is none, which lets
        // tests wait for a title to appear or vanish.
        return tiles().stream().filter(t -> t.title.equals(title)).findFirst().orElse(null);
    }

    private FolderEntity folder(String name) {
        return folders().stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
    }

    private List<String> titlesIn(FolderEntity folder) {
        List<TileEntity> inFolder = await(c -> vm.repository.getTileDao().getTilesInFolder(folder.entityId, c));
        return inFolder.stream().map(t -> t.title).collect(Collectors.toList());
    }

    private void launch(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super Unit>, Object> block) {
        // Runs a coroutine object on the view model's scope, for the operations offered as
        // coroutine classes rather than view model methods.
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    @Test
    public void emptyDatabaseIsSeededWithSixFoldersAndEighteenTiles() {
        // The seeded folders come back in slot order, 0 to 5.
        assertEquals(Arrays.asList("搜索引擎", "AI 工具", "资讯", "视频", "小说", "在线工具"),
                folders().stream().map(f -> f.name).collect(Collectors.toList()));
        assertEquals(18, tiles().size());
        assertEquals(Arrays.asList("哔哩哔哩", "西瓜视频", "小红书"), titlesIn(folder("视频")));
        assertEquals(4, titlesIn(folder("小说")).size());
        // A second view model finds tiles and seeds nothing more.
        TileViewModel again = new TileViewModel(RuntimeEnvironment.getApplication());
        waitFor(() -> ((Integer) again.refreshTrigger.getValue()) >= 1);
        assertEquals(18, tiles().size());
    }

    @Test
    public void addingTheSameAddressTwiceIsRefused() {
        List<TileSaveResult> results = new ArrayList<>();
        // The callback stores the result, and the ternary only turns the boolean from add into
        // Unit.
        LoadRecordKt.LoadRecord(vm, "Local", "Example.org/page", null, r -> results.add(r) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> results.size() == 1);
        // Same address, but with a different host case and a trailing slash, so it counts as a
        // duplicate.
        LoadRecordKt.LoadRecord(vm, "Again", "example.org/page/", null, r -> results.add(r) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList(TileSaveResult.ADDED, TileSaveResult.DUPLICATE), results);
        TileEntity added = tile("Local");
        assertNull(added.folderId);
        // The first free top-level slot: the six folders hold 0..5.
        assertEquals(6, added.sortOrder);
        assertEquals(19, tiles().size());
    }

    @Test
    public void addingIntoAFolderAppendsAfterItsLastTile() {
        FolderEntity video = folder("视频");
        List<TileSaveResult> results = new ArrayList<>();
        // Added into 视频, the new tile goes after its three seeded tiles.
        LoadRecordKt.LoadRecord(vm, "Clip", "clips.local", video.entityId, r -> results.add(r) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> results.size() == 1);
        assertEquals(Arrays.asList("哔哩哔哩", "西瓜视频", "小红书", "Clip"), titlesIn(video));
    }

    @Test
    public void editingATileMovesItOutOfItsFolder() {
        TileEntity baidu = tile("百度");
        // Passing null as the folder moves the edited tile to the top level.
        vm.updateTile(baidu.entityId, "百度一下", "https://www.baidu.com/s", null);
        waitFor(() -> tile("百度一下") != null);
        TileEntity edited = tile("百度一下");
        assertEquals("https://www.baidu.com/s", edited.url);
        assertNull(edited.folderId);
        // The first free slot after its old folder (搜索引擎 at 0; folders hold 0..5).
        assertEquals(6, edited.sortOrder);
    }

    @Test
    public void renamingATileAndAFolder() {
        TileEntity kimi = tile("Kimi");
        FolderEntity ai = folder("AI 工具");
        // Renames a tile; the folder rename below keeps the folder's slot.
        launch(new FindByKeyAltCoroutine(vm, kimi.entityId, "月之暗面", null));
        launch(new FindByKeyCoroutine(vm, ai.entityId, "AI", null));
        waitFor(() -> tile("月之暗面") != null && folder("AI") != null);
        assertEquals(ai.sortOrder, folder("AI").sortOrder);
    }

    @Test
    public void movingATileIntoAFolderLeavesItsSlotFree() {
        vm.deleteTile(tile("必应").entityId);
        // deleteTile on a tile inside a folder moves it out to the first free top-level slot, 6,
        // instead of removing it.
        waitFor(() -> tile("必应").folderId == null);
        List<TileSaveResult> results = new ArrayList<>();
        LoadRecordKt.LoadRecord(vm, "Local", "local.example", null, r -> results.add(r) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> results.size() == 1);
        // Slot 6 is taken by 必应, so the new tile gets 7.
        assertEquals(7, tile("Local").sortOrder);
        FolderEntity video = folder("视频");
        // swapTiles with a folder id as the target moves the tile into that folder and appends it
        // at the end.
        vm.swapTiles(tile("必应").entityId, video.entityId);
        waitFor(() -> tile("必应").folderId != null);
        assertEquals(Arrays.asList("哔哩哔哩", "西瓜视频", "小红书", "必应"), titlesIn(video));
        // Slot 6 shows empty; the tile after it stays where it was.
        assertEquals(7, tile("Local").sortOrder);
    }

    @Test
    public void takingTilesOutOfTheirFolder() {
        FolderEntity search = folder("搜索引擎");
        vm.deleteTile(tile("必应").entityId);
        waitFor(() -> tile("必应").folderId == null);
        assertEquals(6, tile("必应").sortOrder);
        // The last tile takes the folder's own slot and the empty folder goes.
        vm.deleteTile(tile("百度").entityId);
        waitFor(() -> tile("百度").folderId == null);
        assertEquals(search.sortOrder, tile("百度").sortOrder);
        assertNull(folder("搜索引擎"));
    }

    @Test
    public void deletingATile() {
        // addTile given a stored tile removes it, so 18 seeded tiles become 17.
        vm.addTile(tile("人民网"));
        waitFor(() -> tile("人民网") == null);
        assertEquals(17, tiles().size());
    }

    @Test
    public void deletingAFolderDeletesItsTiles() {
        FolderEntity novels = folder("小说");
        // The folder is selected first so the test can check that deleting it also clears the
        // selection.
        vm.selection.setValue(novels.entityId);
        // Removes the folder with all four of its tiles: 18 - 4 = 14.
        DeleteAllKt.DeleteAll(vm, novels.entityId);
        waitFor(() -> folder("小说") == null && vm.selection.getValue() == null);
        assertEquals(14, tiles().size());
    }

    @Test
    public void dissolvingAFolderKeepsItsTilesAtItsPlace() {
        FolderEntity news = folder("资讯");
        DeleteByIdKt.DeleteById(vm, news.entityId);
        waitFor(() -> folder("资讯") == null);
        // 资讯 sat at slot 2, and its three tiles take slots 2, 3 and 4 in their folder order.
        assertEquals(2, tile("央视网").sortOrder);
        assertEquals(3, tile("新华网").sortOrder);
        assertEquals(4, tile("人民网").sortOrder);
        assertNull(tile("人民网").folderId);
        // The folders after it moved on by the tile count minus one.
        assertEquals(5, folder("视频").sortOrder);
        // Three tiles replace one folder, so each later folder moves by 2: 视频 from 3 to 5, 在线工具
        // from 5 to 7.
        assertEquals(7, folder("在线工具").sortOrder);
        assertEquals(18, tiles().size());
    }

    @Test
    public void savingTheGridOrder() {
        List<FolderEntity> reversed = new ArrayList<>(folders());
        Collections.reverse(reversed);
        ArrayList<MemberListItem> grid = new ArrayList<>();
        // A placeholder holds position 0, so the reversed folders land on slots 1 to 6.
        grid.add(new PlaceholderItem(0));
        for (FolderEntity f : reversed) {
            grid.add(new MemberItem(f, Collections.emptyList()));
        }
        // replaceTiles saves each item's position in the list as its sortOrder.
        vm.replaceTiles(grid);
        waitFor(() -> folder("在线工具").sortOrder == 1);
        assertEquals(Arrays.asList("在线工具", "小说", "视频", "资讯", "AI 工具", "搜索引擎"),
                folders().stream().map(f -> f.name).collect(Collectors.toList()));
        assertEquals(6, folder("搜索引擎").sortOrder);
    }

    @Test
    public void exportingBookmarks() throws IOException {
        // The export is a Netscape bookmark file: each folder is an H3 heading with its tiles in a
        // nested DL, and each tile is a DT link.
        String html = await(c -> new BookmarkExporter(vm.repository).run(c));
        assertTrue(html.startsWith("<!DOCTYPE NETSCAPE-Bookmark-file-1>"));
        assertTrue(html.contains("<H3 ADD_DATE="));
        assertTrue(html.contains(">搜索引擎</H3>\n<DL><p>\n<DT><A HREF=\"https://www.baidu.com\""));
        // Splitting on the link prefix gives one more piece than there are links, so 18 tiles give
        // 19 pieces.
        assertEquals(18, html.split("<DT><A ").length - 1);
        List<Boolean> done = new ArrayList<>();
        // CheckAndLoad writes the export to Downloads and reports success through the callback.
        CheckAndLoadKt.CheckAndLoad(vm, ok -> done.add(ok) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> !done.isEmpty());
        assertEquals(Collections.singletonList(true), done);
        // The export is also recorded as a download row, read here through a separate repository.
        List<DownloadEntity> rows = await(c -> new DownloadRepository(RuntimeEnvironment.getApplication(), 27).dao.getEntities(c));
        assertEquals(1, rows.size());
        assertEquals("local://bookmark-export", rows.get(0).url);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, rows.get(0).status);
        // Named 书签- followed by eight digits and .html.
        assertTrue(rows.get(0).fileName.matches("书签-\\d{8}\\.html"));
        // The file went to Downloads through MediaStore (Robolectric's stand-in provider).
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.parse(rows.get(0).savedUri))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<DT><A HREF=\"https://www.bilibili.com\""));
        }
    }

    @Test
    public void importingBookmarks() {
        // Nested DL lists mark folders, and the &amp; entities in both the href and the title must
        // come out unescaped.
        String html = "<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<DL><p>\n"
                + "<DT><A HREF=\"https://top.example/?a=1&amp;b=2\">Top &amp; more</A>\n"
                + "<DT><H3>视频</H3>\n<DL><p>\n"
                + "<DT><A HREF=\"https://www.bilibili.com\">B</A>\n"
                + "<DT><A HREF=\"https://v.example\">V</A>\n"
                + "</DL><p>\n<DT><H3>新闻</H3>\n<DL><p>\n<DT><A HREF=\"https://n.example\">N</A>\n</DL><p>\n"
                + "<DT><H3>空</H3>\n<DL><p>\n</DL><p>\n</DL><p>\n";
        List<SyncCounts> counts = new ArrayList<>();
        SubmitTextKt.SubmitText(vm, html, c -> counts.add(c) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> !counts.isEmpty());
        // Three new tiles, Top, V and N, and one duplicate, the bilibili link already seeded in
        // 视频.
        assertEquals(new SyncCounts(3, 1, 0), counts.get(0));
        assertEquals("https://top.example/?a=1&b=2", tile("Top & more").url);
        // An imported folder whose name already exists is merged, so V is appended to the seeded
        // 视频.
        assertEquals(Arrays.asList("哔哩哔哩", "西瓜视频", "小红书", "V"), titlesIn(folder("视频")));
        assertEquals(Collections.singletonList("N"), titlesIn(folder("新闻")));
        // A folder with no links is not created.
        assertNull(folder("空"));
    }

    @Test
    public void exportedBookmarksImportAsDuplicates() {
        String html = await(c -> new BookmarkExporter(vm.repository).run(c));
        List<SyncCounts> counts = new ArrayList<>();
        SubmitTextKt.SubmitText(vm, html, c -> counts.add(c) ? Unit.INSTANCE : Unit.INSTANCE);
        waitFor(() -> !counts.isEmpty());
        // All 18 exported links are already present, so nothing is added and no folder is created.
        assertEquals(new SyncCounts(0, 18, 0), counts.get(0));
        assertEquals(6, folders().size());
    }

    @Test
    public void gridPadsPagesAndSearchKeepsMatchingFolders() {
        // Collects filteredItems on the view model's scope so its value follows the grid and the
        // query.
        FlowKt.launchIn(vm.filteredItems, ViewModelKt.getViewModelScope(vm));
        waitFor(() -> ((List<?>) vm.filteredItems.getValue()).size() == 12);
        List<?> grid = (List<?>) vm.filteredItems.getValue();
        // Six folders at 0..5, then placeholders up to one spare page of four columns.
        assertTrue(grid.subList(0, 6).stream().allMatch(item -> item instanceof MemberItem));
        assertTrue(grid.subList(6, 12).stream().allMatch(item -> item instanceof PlaceholderItem));
        // The query matches the bilibili tile's address, and the result keeps its containing
        // folder, 视频, as the single item.
        vm.query.setValue("bilibili");
        waitFor(() -> ((List<?>) vm.filteredItems.getValue()).size() == 1);
        assertEquals("视频", ((MemberItem) ((List<?>) vm.filteredItems.getValue()).get(0)).folder.name);
    }
}

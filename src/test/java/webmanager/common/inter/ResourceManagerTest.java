/*
 * Checks the resource bundles against the main sources. Each literal key a file reads with
 * getNoVerString must be in a bundle that file names or derives from its own path, and keys built
 * from ActionManager's constants and from the tree renderer's tables must exist. A key counts as
 * present when getNoVerString returns without a RuntimeException.
 */
package webmanager.common.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.junit.Test;

import jaldenix.action.ActionManager;
import webmanager.gui.main.ClusterObject;
import webmanager.gui.main.ClusterTreeNodeRender;
import webmanager.gui.main.WMClientApplet;

public class ResourceManagerTest {

    /**
     * Captures a quoted bundle name such as "webmanager.resources.gui.main.Foo" without its
     * quotes.
     */
    private static final Pattern BUNDLE = Pattern.compile("\"((?:webmanager|jaldenix)\\.resources\\.[\\w.]+)\"");
    /**
     * Matches only calls whose first argument is a string literal followed by a comma or a closing
     * parenthesis; keys passed as variables are not checked.
     */
    private static final Pattern KEY = Pattern.compile("getNoVerString\\(\\s*\"([^\"]+)\"\\s*[,)]");

    /**
     * Every key a class reads with getNoVerString and a literal is in the bundle ResourceManager
     * builds for that class.
     */
    @Test
    public void everyLiteralKeyIsInItsBundle() throws Exception {
        List<String> missing = new ArrayList<String>();
        int checked = 0;
        for (File file : javaFiles(new File("src/main/java"))) {
            String source = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            // Files whose ResourceManager is built from an underscore-named variable are skipped,
            // since their bundle name cannot be read from the source.
            if (source.matches("(?s).*new ResourceManager\\(\\s*_.*")) {
                continue;
            }
            List<ResourceManager> bundles = new ArrayList<ResourceManager>();
            Matcher named = BUNDLE.matcher(source);
            while (named.find()) {
                bundles.add(new ResourceManager(named.group(1)));
            }
            if (source.contains("new ResourceManager(this)")) {
                // Worked example: src/main/java/webmanager/gui/main/Foo.java is cut after
                // "webmanager" to "/gui/main/Foo", becomes ".gui.main.Foo" and gives the bundle
                // webmanager.resources.gui.main.Foo.
                String path = file.getPath().replace(File.separatorChar, '/');
                String name = path.substring(path.indexOf("webmanager/") + "webmanager".length(),
                    path.length() - ".java".length()).replace('/', '.');
                bundles.add(new ResourceManager("webmanager.resources" + name));
            }
            if (bundles.isEmpty()) {
                continue; // handed its ResourceManager by a caller
            }
            Matcher key = KEY.matcher(source);
            while (key.find()) {
                checked++;
                // Every bundle of the file is tried, and the key passes if any one of them has it.
                boolean found = false;
                for (ResourceManager res : bundles) {
                    try {
                        res.getNoVerString(key.group(1));
                        found = true;
                    } catch (RuntimeException e) {
                        // not in this bundle
                    }
                }
                if (!found) {
                    missing.add(file.getName() + ": " + key.group(1));
                }
            }
        }
        // A lower bound on checked keys keeps the test from passing with an empty missing list
        // when the scan finds nothing, for example under a wrong source root.
        assertTrue(checked > 300);
        assertEquals(new ArrayList<String>(), missing);
    }

    /** The computed keys: each action's text and mnemonic, and the tree renderer's tables. */
    @Test
    public void computedKeysExist() throws Exception {
        ResourceManager actions = new ResourceManager("jaldenix.resources.action.ActionManager");
        // field.get(null) and the cast assume every public field of ActionManager is a static
        // String. Only values that start with ACTION_ and are not among the five excluded actions
        // are checked, each for a .txt key and a .mnemonic key.
        for (Field field : ActionManager.class.getFields()) {
            String name = (String) field.get(null);
            if (name.startsWith("ACTION_") && !name.matches(
                    "ACTION_(START|STOP|SUSPEND|RESUME)_CLUSTER|ACTION_RESTART_MANAGER")) {
                assertTrue(name, actions.getNoVerString(name + ".txt").length() > 0);
                assertTrue(name, actions.getNoVerString(name + ".mnemonic").length() > 0);
            }
        }
        ClusterTreeNodeRender render = new ClusterTreeNodeRender(new WMClientApplet());
        ResourceManager tree = new ResourceManager("webmanager.resources.gui.main.ClusterTreeNodeRender");
        for (String table : new String[] {"_typeToResMap", "_statusToResMap"}) {
            // The private tables are read by reflection; the second element of each row is a key,
            // and a missing one fails the test through getNoVerString's RuntimeException.
            Field field = ClusterTreeNodeRender.class.getDeclaredField(table);
            field.setAccessible(true);
            for (Object[] row : (Object[][]) field.get(render)) {
                tree.getNoVerString((String) row[1]);
            }
        }
    }

    /** Every type and status the tree can show has its icon. */
    @Test
    public void everyTreeIconLoads() {
        ClusterTreeNodeRender render = new ClusterTreeNodeRender(new WMClientApplet());
        int[] statuses = {-1, 0, 1, 2, 3, 4, 9, 10, 15, 16, 257, 258, 65536, 65537, 65538, 0x100001, 0x1000001, 0x1100001};
        int[][] typesAndParents = {{0, 0}, {10, 0}, {11, 10}, {12, 10}, {20, 11}, {21, 11}, {22, 11},
            {23, 11}, {24, 11}, {25, 11}, {26, 11}, {27, 11}, {28, 11}, {30, 0}, {31, 30}, {31, 11},
            {50, 0}, {100, 50}};
        for (int[] type : typesAndParents) {
            for (int status : statuses) {
                ClusterObject node = new ClusterObject("n", type[0], status, type[0] == 0 ? null : "p", "", type[1]);
                ImageIcon icon = render.getNodeImage(node);
                assertNotNull(type[0] + "/" + status, icon);
                // An ImageIcon whose image failed to load reports a width of -1, so a width of 16
                // shows the image was read.
                assertEquals(16, icon.getIconWidth());
            }
        }
    }

    private static List<File> javaFiles(File dir) {
        List<File> files = new ArrayList<File>();
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                files.addAll(javaFiles(file));
            } else if (file.getName().endsWith(".java")) {
                files.add(file);
            }
        }
        return files;
    }
}

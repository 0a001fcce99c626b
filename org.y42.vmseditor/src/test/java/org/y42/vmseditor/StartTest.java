/*
 * Opens one file of each extension through the workbench and checks the editor class chosen, that
 * the plug-in instance exists, and that each preference node, found by its id under
 * 'org.y42.vmseditor.', builds a page of the expected class.
 */
package org.y42.vmseditor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/** Eclipse starts the plug-in, opens each file type in its editor and lists the pages. */
public class StartTest {

	@After
	public void closeEditors() {
		EditorFixture.page().closeAllEditors(false);
	}

	@Test
	public void filesOpenInTheirEditorsAndThePagesAreListed() throws Exception {
		assertTrue(EditorFixture.open("t.com", "$ exit\n") instanceof DCLEditor);
		assertTrue(EditorFixture.open("t.mms", "a : b\n") instanceof MMSEditor);
		assertTrue(EditorFixture.open("t.opt", "gsmatch=always\n") instanceof OPTEditor);
		assertNotNull(Activator.getDefault());

		String[] ids = { "DCLPreferences", "MMSPreferences", "OPTPreferences" };
		Class<?>[] pages = { DCLPreferences.class, MMSPreferences.class, OPTPreferences.class };
		for (int i = 0; i < ids.length; i++) {
			IPreferenceNode node = PlatformUI.getWorkbench().getPreferenceManager()
					.find("org.y42.vmseditor." + ids[i]);
			assertNotNull(ids[i], node);
			// Builds the page so its class can be checked; disposeResources then releases it
			// before the next node.
			node.createPage();
			assertTrue(ids[i], pages[i].isInstance(node.getPage()));
			node.disposeResources();
		}
	}
}

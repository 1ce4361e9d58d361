/*
 * Checks that loading content gives the content server's rooms, missions, products and fire drill,
 * and that ConfigurationManager takes its URLs and data version from the config document. A
 * request goes either through request, inherited from AppTest, or through executeDataRequest
 * called directly. The fallback tests first run one good load, then stop the server or replace its
 * documents, and expect the response to be built from what that load saved. When there is no prior
 * load, a stopped server must give an error. nothingSavedAndServerDownGivesAnError depends on the
 * state AppTest sets up holding no saved content.
 */
package com.zaldarix.nch.data;

import com.zaldarix.nch.AppTest;
import com.zaldarix.nch.ContentServer;
import com.zaldarix.nch.data.api.event.DataConfigRequest;
import com.zaldarix.nch.data.api.event.DataConfigResponse;
import com.zaldarix.nch.data.api.event.NavigationConfigRequest;
import com.zaldarix.nch.data.api.event.NavigationConfigResponse;
import com.zaldarix.nch.data.manager.ConfigurationManager;
import com.zaldarix.nch.model.DataConfig;
import com.zaldarix.nch.model.Mission;
import com.zaldarix.nch.model.NavItem;
import com.zaldarix.nch.model.Product;
import com.zaldarix.nch.model.Room;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The content comes from the content server through EventBus, and from what was saved when it is away. */
public class ContentLoadTest extends AppTest {

    /**
     * Keeps the order getRoomList returns, so comparing with a List checks order as well as
     * membership.
     */
    private static List<String> roomNames(DataConfig data) {
        List<String> names = new ArrayList<>();
        for (Room room : data.getRoomList()) {
            names.add(room.getName());
        }
        return names;
    }

    @Test
    public void requestGivesTheServersContentAndConfig() throws Exception {
        DataConfigResponse response = request(new DataConfigRequest(7));

        assertFalse(response.hasError());
        // The requestor id given to the request comes back unchanged, which lets a listener match
        // a response to the request that caused it.
        assertEquals(7, response.getRequestorId());
        DataConfig data = response.getData();
        assertEquals(List.of("Bathroom", "Bedroom", "Kitchen"), roomNames(data));
        List<String> missionIds = new ArrayList<>();
        for (Mission mission : data.getMissionList()) {
            missionIds.add(mission.getId());
        }
        // 107 names only a room that the content does not have
        assertEquals(List.of("101", "102", "103", "104", "105", "106"), missionIds);
        List<String> productIds = new ArrayList<>();
        for (Product product : data.getProductList()) {
            productIds.add(product.getId());
        }
        assertEquals(List.of("501", "502", "503", "504", "505", "506"), productIds);
        // The tile's target is the document's targetLink value, which FireDrillTest rewrites to
        // send the tile to the fire drill tab instead.
        assertEquals("3", data.getPromotionalTile().getTarget());
        assertEquals(3, data.getFireDrill().getInfoList().size());
        assertEquals("Smoke Alarm Tips", data.getFireDrill().getFireSafetyTips().getTitle());
        ConfigurationManager config = ConfigurationManager.getInstance();
        // Both URLs point at the local content server on port 8765, so matching them shows the
        // config document fetched from it was parsed and stored.
        assertEquals("http://127.0.0.1:8765/data.json", config.getDataUrl());
        assertEquals("http://127.0.0.1:8765/privacy.html", config.getPrivacyPolicyUrl());
        // The data version 1 is the config document's data_version, the value
        // brokenDataDocumentFallsBackToTheSavedCopy raises to 99.
        assertEquals(1, config.getCurrentDataVersion());
    }

    @Test
    public void serverDownUsesWhatTheLastGoodLoadSaved() throws Exception {
        // This first load must succeed so there is a saved copy. Without it the test would be the
        // same as nothingSavedAndServerDownGivesAnError and expect an error.
        new DataConfigRequest(1).executeDataRequest();
        ContentServer.stop();

        // executeDataRequest returns the response directly instead of posting it, so the cast and
        // the asserts run on the same thread.
        DataConfigResponse response = (DataConfigResponse) new DataConfigRequest(2).executeDataRequest();

        assertFalse(response.hasError());
        assertEquals(3, response.getData().getRoomList().size());
    }

    @Test
    public void brokenDataDocumentFallsBackToTheSavedCopy() throws Exception {
        new DataConfigRequest(1).executeDataRequest();
        // The only room lacks the "identifier" key, which RoomAdapter rejects (see DataRulesTest),
        // so this document cannot be parsed.
        ContentServer.replace("/data.json", "{\"rooms\": [ {\"name\": \"no identifier\"} ], \"missions\": []}");
        // Raising data_version from 1 to 99 presents the broken document as newer, yet the
        // response must still hold the three saved rooms.
        ContentServer.replace("/config.json", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/content/config.json"))).replace("\"data_version\": 1", "\"data_version\": 99"));

        DataConfigResponse response = (DataConfigResponse) new DataConfigRequest(2).executeDataRequest();

        assertFalse(response.hasError());
        assertEquals(List.of("Bathroom", "Bedroom", "Kitchen"), roomNames(response.getData()));
    }

    @Test
    public void nothingSavedAndServerDownGivesAnError() throws Exception {
        // Stopping the server before any load means nothing was saved to fall back on.
        ContentServer.stop();

        DataConfigResponse response = (DataConfigResponse) new DataConfigRequest(3).executeDataRequest();

        assertTrue(response.hasError());
        assertNull(response.getData());
    }

    @Test
    public void navigationRequestGivesTheDrawerItems() throws Exception {
        NavigationConfigResponse response = request(new NavigationConfigRequest(4));

        List<NavItem> items = response.getData().getNavItems();
        // The 12 items are the drawer's 4 setting rows plus its 8 plain rows; DrawerTest shows 14
        // rows because the adapter adds a divider and the version.
        assertEquals(12, items.size());
        assertEquals("Select Child Ages", items.get(0).getName());
        assertTrue(items.get(0).getIsSettingItem());
        assertEquals("12", items.get(11).getId());
        assertNotNull(response.getKey());
    }
}

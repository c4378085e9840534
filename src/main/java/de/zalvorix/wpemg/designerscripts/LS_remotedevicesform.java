/*
 * Places clvremotedevices 10 scaled units below the network-interface combo box and stretches it
 * to the bottom of the layout.
 */
package de.zalvorix.wpemg.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_remotedevicesform {
	public static void LS_general(BA ba, Node node,LayoutValues LV, LayoutBuilder.LayoutData LD,int width, int height, float scale) throws Exception {
		// With a combo top of 5, a combo height of 30 and scale 1, the list's top is 45. Its
		// height is then height minus 45.
		LD.get("clvremotedevices").setTop((int)(LD.get("cmbremotedevicesform_netinterfaces").getTop()+LD.get("cmbremotedevicesform_netinterfaces").getPrefHeight()+10d*scale));
		LD.get("clvremotedevices").setPrefHeight((int)(1d*height-(LD.get("cmbremotedevicesform_netinterfaces").getTop()+LD.get("cmbremotedevicesform_netinterfaces").getPrefHeight()+10d*scale)));
	}
}

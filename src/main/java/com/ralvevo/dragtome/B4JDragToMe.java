/*
 * Lets a JavaFX control accept files or URLs dragged onto it and hands each drop to B4X code as
 * one string. Initialize stores the BA context and the lowercased event prefix, then installs two
 * handlers. The drag-over handler offers a LINK transfer, and the drop handler picks either a URL
 * or the first file's absolute path. That string is stored in ReceivedFilePath and passed to
 * ForwardReceivedFilePath, which raises "<prefix>_receivedfilepath" only when such a sub exists.
 * Initialize must run before any drag arrives, because the handlers and the BA reference are set
 * there.
 */
package com.ralvevo.dragtome;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.Collection;

import javafx.event.EventHandler;
import javafx.scene.control.Control;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

@BA.Version(0.80f)
@BA.Author("Example Author")
@BA.ShortName("B4JDragToMe")


public class B4JDragToMe {

    private BA ba;
    private String eventName;
    private String ReceivedFilePath = null;

    private void ForwardReceivedFilePath(String filePath) {

        // If sub_receivedfilepath exist then raise event.
        if (ba.subExists(eventName + "_receivedfilepath")) {
            ba.raiseEvent(this, eventName + "_receivedfilepath", filePath);
        }
    }

    private Control control;

    public void Initialize(final BA ba, Control control, String eventName) {
        this.ba = ba;
        // Lowercased so the built sub name comes out in lowercase, e.g. "MyDrop" gives
        // "mydrop_receivedfilepath".
        this.eventName = eventName.toLowerCase(BA.cul);
        this.control = control;
        addControlEvents();
    }

    private void addControlEvents() {

        control.setOnDragOver(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                // A drag that starts on this same control is not accepted; files or a URL from
                // elsewhere get a LINK offer.
                if (event.getGestureSource() != control && event.getDragboard().hasFiles()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }

                if (event.getGestureSource() != control && event.getDragboard().hasUrl()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }
                event.consume();
            }
        });

        control.setOnDragDropped(new EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                Dragboard db = event.getDragboard();
                boolean success = false;

                File droppedFile = null;

                // Files take precedence over a URL, so a URL is forwarded as its raw string only
                // when no files come with it.
                if (db.hasUrl() && !db.hasFiles()) {
                    ReceivedFilePath = db.getUrl();
                    success = true;
                    ForwardReceivedFilePath(ReceivedFilePath);
                } else if (db.hasFiles()) {

                    Collection<File> files_in_collection = db.getFiles();
                    if (!files_in_collection.isEmpty()) {
                        // Only the first dropped file is used, and an empty collection leaves
                        // success false.
                        droppedFile = (File) files_in_collection.toArray()[0];
                    }

                    if (droppedFile != null) {
                        ReceivedFilePath = droppedFile.getAbsolutePath();
                        success = true;
                        ForwardReceivedFilePath(ReceivedFilePath);
                    }

                }

                // Tells the drag source whether a string was forwarded, so a drop with neither
                // files nor a URL ends as not completed.
                event.setDropCompleted(success);
                event.consume();
            }
        });

    }
}

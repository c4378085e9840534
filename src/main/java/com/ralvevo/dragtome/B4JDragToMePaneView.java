/*
 * Registers a JavaFX Pane as a drop target and forwards the dropped URL or file path to B4X code
 * as one string. Initialize records the BA context, the lowercased prefix and the pane, then
 * attaches the drag handlers. Drag-over offers a LINK transfer to sources other than the pane when
 * the dragboard has files or a URL. Drag-dropped selects one string, saves it in ReceivedFilePath
 * and calls ForwardReceivedFilePath, which raises "<prefix>_receivedfilepath" only if that sub
 * exists. Initialize has to come before any drag, since before it runs the pane has no handlers
 * and ba is null.
 */
package com.ralvevo.dragtome;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.Collection;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Pane;

@BA.ShortName("B4JDragToMePaneView")

public class B4JDragToMePaneView {

    private BA ba;
    private String eventName;
    private Pane paneView;
    private String ReceivedFilePath = null;

    private void ForwardReceivedFilePath(String filePath) {

        // If sub_receivedfilepath exist then raise event.
        if (ba.subExists(eventName + "_receivedfilepath")) {
            ba.raiseEvent(this, eventName + "_receivedfilepath", filePath);
        }
    }

    public void Initialize(final BA ba, Pane paneView, String eventName) {
        this.ba = ba;
        // Lowercasing makes the event name predictable, e.g. "Pane1" leads to the sub
        // "pane1_receivedfilepath".
        this.eventName = eventName.toLowerCase(BA.cul);
        this.paneView = paneView;
        addPaneEvents();
    }

    private void addPaneEvents() {

        paneView.setOnDragOver(new    EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                // Drags that started on this pane are refused; other sources carrying files get a
                // LINK offer.
                if (event.getGestureSource() != paneView && event.getDragboard().hasFiles()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }

                // The same LINK mode is offered for a URL, so a drag with both a URL and files
                // passes both checks.
                if (event.getGestureSource() != paneView && event.getDragboard().hasUrl()) {
                    event.acceptTransferModes(TransferMode.LINK);
                }

                event.consume();
            }
        });

        paneView.setOnDragDropped(new    EventHandler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {

                Dragboard db = event.getDragboard();
                boolean success = false;

                File droppedFile = null;

                // A URL without files is forwarded as is; otherwise the first file's path is used.
                if (db.hasUrl() && !db.hasFiles()) {
                    ReceivedFilePath = db.getUrl();
                    success = true;
                    ForwardReceivedFilePath(ReceivedFilePath);
                } else if (db.hasFiles()) {

                    Collection<File> files_in_collection = db.getFiles();
                    if (!files_in_collection.isEmpty()) {
                        // Converting to an array is only a way to reach the first element of the
                        // collection.
                        droppedFile = (File) files_in_collection.toArray()[0];
                    }

                    if (droppedFile != null) {
                        // The absolute path is what reaches the B4X sub, not the File object
                        // itself.
                        ReceivedFilePath = droppedFile.getAbsolutePath();
                        success = true;
                        ForwardReceivedFilePath(ReceivedFilePath);
                    }
                }

                // Marks the drop completed only when a string was actually forwarded.
                event.setDropCompleted(success);
                event.consume();
            }
        });
    }

}

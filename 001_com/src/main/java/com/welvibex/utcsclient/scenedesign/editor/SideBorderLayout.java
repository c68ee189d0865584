package com.welvibex.utcsclient.scenedesign.editor;

import java.awt.BorderLayout;

/**
 * Layout of the recent-colours column beside the swatch grid.
 */
class SideBorderLayout extends BorderLayout {
}

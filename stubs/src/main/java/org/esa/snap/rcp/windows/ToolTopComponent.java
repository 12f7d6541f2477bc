// Host stand-in: the base of its tool windows.
package org.esa.snap.rcp.windows;

import org.openide.windows.TopComponent;

/**
 * Empty, unlike SNAP's.
 */
public abstract class ToolTopComponent extends TopComponent {
}

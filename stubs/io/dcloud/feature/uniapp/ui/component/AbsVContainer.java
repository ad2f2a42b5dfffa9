// Stands in for the uni-app runtime (DCloud's SDK): the container a component is placed in; the plug-in reads none of it.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}

/*
 * Lists the three bridge script asset paths as one shared constant array.
 */
package bridge.common;

/**
 * bridge assets path
 */
public interface BridgeAssets {
  String[] scriptPaths = {"bridge/dg_runtime.js", "bridge/dg_bridge_api.js", "bridge/dg_bridge.js"};
}

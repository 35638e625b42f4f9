// Events: dgBridge.on/off/trigger go through the app's event bus; dgBridge.onNative listens to the
// events the app itself fires (onPageResume, onNavBarLeftItemClick, ...).
(function () {
  var b = window.dgBridge;
  function subscribe(action, name, fn, post) {
    var id = b.nextKey(name);
    if (fn) b.addListener(id, fn);
    window.android.dgBridgeSubscribeEvent(JSON.stringify({action: action, name: name, id: id, post: post}));
    return id;
  }
  b.on = function (name, fn) { return subscribe('on', name, fn); };
  b.off = function (name) { return subscribe('off', name); };
  b.trigger = function (name, data) { return subscribe('trigger', name, null, data); };
  b.onNative = function (name, fn) {
    var id = b.nextKey(name);
    b.addListener(id, fn);
    window.android.dgBridgeNativeEvent(JSON.stringify({action: 'on', name: name, id: id}));
    return id;
  };
})();

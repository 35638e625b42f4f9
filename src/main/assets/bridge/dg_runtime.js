// The page side of the native bridge: pending callbacks by key and event listeners by id.
(function () {
  if (window.dgBridge) return;
  var callbacks = {}, listeners = {}, seq = 0;
  window.dgBridge = {
    nextKey: function (prefix) { return prefix + '_' + (++seq) + '_' + Date.now(); },
    addCallback: function (key, fn) { callbacks[key] = fn; },
    addListener: function (id, fn) { listeners[id] = fn; },
    removeListener: function (id) { delete listeners[id]; },
    // Called by the app with the answer {res: "1"|"0", data: {..}} of a dgBridgeCall.
    __callback: function (key, result) {
      var fn = callbacks[key];
      delete callbacks[key];
      if (fn) fn(typeof result === 'string' ? JSON.parse(result) : result);
    },
    // Called by the app when an event a page listens to fires: {eventData: ..}.
    __fire: function (id, post) {
      var fn = listeners[id];
      if (fn) fn(typeof post === 'string' ? JSON.parse(post) : post);
    }
  };
})();

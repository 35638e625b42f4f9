// dgBridge.call(action, param) answers a Promise of the app's answer.
(function () {
  var b = window.dgBridge;
  b.call = function (action, param) {
    return new Promise(function (resolve) {
      var key = b.nextKey(action);
      b.addCallback(key, resolve);
      window.android.dgBridgeCall(JSON.stringify({action: action, param: param || {}, callbackKey: key}));
    });
  };
})();

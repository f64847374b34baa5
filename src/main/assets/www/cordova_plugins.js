// The app's Cordova plugins are native only (ActivityPlugin, see res/xml/config.xml): no JS modules.
cordova.define('cordova/plugin_list', function(require, exports, module) {
    module.exports = [];
    module.exports.metadata = {};
});

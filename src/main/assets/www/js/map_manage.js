/*
 * Map page (map_manage.html), hosted by HomeMapsFragment and CordovaApp.
 * Every native call goes through SettingPlugin; results arrive as JSON strings.
 */
(function () {
    'use strict';

    var SERVICE = 'SettingPlugin';
    var TAB_WIFI = 'Wi-Fi';
    var TAB_SHOP_INFO = 'Shop/Info';
    var TILE_SIZE = 256;
    // Used only when the WebView gives no position and no centre was kept from an earlier visit.
    var FALLBACK_CENTER = { lat: 35.681236, lng: 139.767125 };

    var state = {
        lang: {},
        tab: TAB_WIFI,
        lat: FALLBACK_CENTER.lat,
        lng: FALLBACK_CENTER.lng,
        zoom: 16,
        zoomMin: 15,
        zoomMax: 17,
        pins: [],
        navigation: null,
        dialogs: [],
        renameMapId: null,
        saving: false
    };

    function $(id) {
        return document.getElementById(id);
    }

    function parse(message) {
        if (message === undefined || message === null || message === '') {
            return null;
        }
        if (typeof message !== 'string') {
            return message;
        }
        try {
            return JSON.parse(message);
        } catch (e) {
            return message;
        }
    }

    function L(key, fallback) {
        return state.lang[key] || fallback;
    }

    /** Calls a SettingPlugin action; both callbacks get the parsed JSON. */
    function exec(action, args, onSuccess, onError) {
        cordova.exec(function (message) {
            if (onSuccess) {
                onSuccess(parse(message));
            }
        }, function (message) {
            var error = parse(message);
            if (onError) {
                onError(error);
            } else {
                console.log(action + ' failed: ' + JSON.stringify(error));
            }
        }, SERVICE, action, args || []);
    }

    /** Registers a listener action; the callback is kept by the plug-in. */
    function listen(action, handler) {
        cordova.exec(function (message) {
            handler(parse(message));
        }, function (message) {
            console.log(action + ' failed: ' + message);
        }, SERVICE, action, []);
    }

    // ---------------------------------------------------------------- geometry

    function lng2x(lng, z) {
        return (lng + 180) / 360 * Math.pow(2, z) * TILE_SIZE;
    }

    function lat2y(lat, z) {
        var r = lat * Math.PI / 180;
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * Math.pow(2, z) * TILE_SIZE;
    }

    function x2lng(x, z) {
        return x / (Math.pow(2, z) * TILE_SIZE) * 360 - 180;
    }

    function y2lat(y, z) {
        var n = Math.PI - 2 * Math.PI * y / (Math.pow(2, z) * TILE_SIZE);
        return 180 / Math.PI * Math.atan(0.5 * (Math.exp(n) - Math.exp(-n)));
    }

    var BASE32 = '0123456789bcdefghjkmnpqrstuvwxyz';

    function geohash(lat, lng, precision) {
        var latRange = [-90, 90];
        var lngRange = [-180, 180];
        var hash = '';
        var bit = 0;
        var ch = 0;
        var even = true;
        while (hash.length < precision) {
            var range = even ? lngRange : latRange;
            var value = even ? lng : lat;
            var mid = (range[0] + range[1]) / 2;
            if (value >= mid) {
                ch = (ch << 1) | 1;
                range[0] = mid;
            } else {
                ch = ch << 1;
                range[1] = mid;
            }
            even = !even;
            if (++bit === 5) {
                hash += BASE32.charAt(ch);
                bit = 0;
                ch = 0;
            }
        }
        return hash;
    }

    /** Bounds of the canvas around the current centre. */
    function bounds() {
        var canvas = $('mapCanvas');
        var cx = lng2x(state.lng, state.zoom);
        var cy = lat2y(state.lat, state.zoom);
        var left = cx - canvas.width / 2;
        var top = cy - canvas.height / 2;
        return {
            left: left,
            top: top,
            latTop: y2lat(top, state.zoom),
            latBottom: y2lat(top + canvas.height, state.zoom),
            lngLeft: x2lng(left, state.zoom),
            lngRight: x2lng(left + canvas.width, state.zoom)
        };
    }

    // ---------------------------------------------------------------- dialogs

    function openDialog(id) {
        if (state.dialogs.indexOf(id) >= 0) {
            return;
        }
        $(id).className = 'dialog open';
        state.dialogs.push(id);
        exec('incrementDialogNumOnMaps');
    }

    function closeDialog(id) {
        var index = state.dialogs.indexOf(id);
        if (index < 0) {
            return;
        }
        $(id).className = 'dialog';
        state.dialogs.splice(index, 1);
        exec('decrementDialogNumOnMaps');
        if (id === 'manageDialog') {
            exec('activateMapsHeaderAndFooter');
        }
    }

    function closeTopDialog() {
        if (state.dialogs.length > 0) {
            var top = state.dialogs[state.dialogs.length - 1];
            if (top === 'saveDialog') {
                cancelSave();
            } else {
                closeDialog(top);
            }
        }
    }

    // ---------------------------------------------------------------- status

    function loadStatus() {
        exec('getSystemInfo', [], function (info) {
            $('appVersion').textContent = 'v' + info.appVersionName;
        });
        exec('getWifiStatus', [], function (status) {
            var text = 'Wi-Fi: ' + (status && status.connectedSsid ? status.connectedSsid : '-');
            $('wifiStatus').textContent = text;
        });
        exec('getFoundWi2SsidInfo', [], function (info) {
            if (info && (info.connectedWi2ApFlag === true || info.connectedWi2ApFlag === '1')) {
                $('wifiStatus').textContent += ' (Wi2)';
            }
        });
    }

    function showInternet(dto) {
        if (dto) {
            $('internetStatus').textContent = dto.internetConnectedFlag === '1' ? 'online' : 'offline';
        }
    }

    // ---------------------------------------------------------------- map and pins

    function selectTab(tab) {
        state.tab = tab === TAB_SHOP_INFO ? TAB_SHOP_INFO : TAB_WIFI;
        var buttons = document.querySelectorAll('.tab');
        for (var i = 0; i < buttons.length; i++) {
            buttons[i].className = buttons[i].getAttribute('data-tab') === state.tab ? 'tab selected' : 'tab';
        }
    }

    function setCenter(lat, lng) {
        state.lat = lat;
        state.lng = lng;
        try {
            window.localStorage.setItem('mapCenter', JSON.stringify({ lat: lat, lng: lng }));
        } catch (e) {
            // storage is optional
        }
        $('centerLat').value = lat.toFixed(6);
        $('centerLng').value = lng.toFixed(6);
        exec('setLocationCenter', [String(lat), String(lng)]);
        exec('checkWifiMapExistence', [String(lat), String(lng)], function () {
            $('offlineStatus').textContent = 'offline map: yes';
        }, function () {
            $('offlineStatus').textContent = 'offline map: no';
        });
    }

    function refresh() {
        exec('getZoomSize', [String(state.lat), String(state.lng)], function (zoom) {
            if (zoom && zoom.min !== undefined && zoom.max !== undefined) {
                state.zoomMin = zoom.min;
                state.zoomMax = zoom.max;
            }
            loadPins();
        }, function () {
            loadPins();
        });
    }

    function loadPins() {
        $('zoomLevel').textContent = 'z' + state.zoom;
        if (state.zoom < state.zoomMin) {
            // Too wide to show pins: the fragment shows its "zoom in" message.
            exec('openMessage');
            state.pins = [];
            draw();
            return;
        }
        exec('closeMessage');
        var b = bounds();
        var precision = 12;
        var args = [
            geohash(b.latTop, b.lngLeft, precision),
            geohash(b.latBottom, b.lngLeft, precision),
            geohash(b.latTop, b.lngRight, precision),
            geohash(b.latBottom, b.lngRight, precision),
            String(b.latTop),
            String(b.latBottom),
            String(b.lngLeft),
            String(b.lngRight),
            state.tab
        ];
        var tab = state.tab;
        exec('getWifiMapAp', args, function (result) {
            if (tab !== state.tab) {
                return;
            }
            state.pins = (result && result.wifiMapApDtos) ? result.wifiMapApDtos : [];
            draw();
        }, function (error) {
            state.pins = [];
            draw();
            $('notice').textContent = (error && error.message) ? error.message : 'pins could not be read';
        });
    }

    function isShopInfo(pin) {
        return pin.type === 'SHOP_INFO' || pin.type === 'shopinfo' || !!pin.contentsSummaryId;
    }

    function draw() {
        var canvas = $('mapCanvas');
        var ctx = canvas.getContext('2d');
        var b = bounds();
        ctx.clearRect(0, 0, canvas.width, canvas.height);
        drawTiles(ctx, b);
        drawPins(ctx, b);
        listPins();
    }

    function drawTiles(ctx, b) {
        var z = state.zoom;
        var canvas = $('mapCanvas');
        var firstX = Math.floor(b.left / TILE_SIZE);
        var firstY = Math.floor(b.top / TILE_SIZE);
        var lastX = Math.floor((b.left + canvas.width) / TILE_SIZE);
        var lastY = Math.floor((b.top + canvas.height) / TILE_SIZE);
        var zoomAtDraw = z;
        for (var x = firstX; x <= lastX; x++) {
            for (var y = firstY; y <= lastY; y++) {
                (function (tx, ty) {
                    exec('getTileImage', [String(z), String(tx), String(ty)], function (tile) {
                        if (!tile || tile.successFlag !== '1' || zoomAtDraw !== state.zoom) {
                            return;
                        }
                        var image = new Image();
                        image.onload = function () {
                            var now = bounds();
                            ctx.globalCompositeOperation = 'destination-over';
                            ctx.drawImage(image, tx * TILE_SIZE - now.left, ty * TILE_SIZE - now.top);
                            ctx.globalCompositeOperation = 'source-over';
                        };
                        image.src = 'data:image/png;base64,' + tile.tileImage.replace(/\s/g, '');
                    });
                })(x, y);
            }
        }
    }

    function drawPins(ctx, b) {
        for (var i = 0; i < state.pins.length; i++) {
            var pin = state.pins[i];
            var px = lng2x(pin.lng, state.zoom) - b.left;
            var py = lat2y(pin.lat, state.zoom) - b.top;
            ctx.beginPath();
            ctx.arc(px, py, 6, 0, 2 * Math.PI);
            ctx.fillStyle = isShopInfo(pin) ? '#1565c0' : '#2e7d32';
            ctx.fill();
            pin.px = px;
            pin.py = py;
        }
        if (state.navigation) {
            var n = state.navigation;
            if (n.srcLat !== '' && n.srcLng !== '' && n.dstLat !== '' && n.dstLng !== '') {
                ctx.beginPath();
                ctx.moveTo(lng2x(Number(n.srcLng), state.zoom) - b.left, lat2y(Number(n.srcLat), state.zoom) - b.top);
                ctx.lineTo(lng2x(Number(n.dstLng), state.zoom) - b.left, lat2y(Number(n.dstLat), state.zoom) - b.top);
                ctx.strokeStyle = '#d32f2f';
                ctx.stroke();
            }
        }
    }

    function pinTitle(pin) {
        return pin.description || pin.areaName || pin.apid || '';
    }

    function listPins() {
        var list = $('pinList');
        list.innerHTML = '';
        for (var i = 0; i < state.pins.length; i++) {
            (function (pin) {
                var li = document.createElement('li');
                li.textContent = pinTitle(pin);
                li.className = isShopInfo(pin) ? 'shopinfo' : 'wifi';
                li.addEventListener('click', function () {
                    openPin(pin);
                });
                list.appendChild(li);
            })(state.pins[i]);
        }
        if (state.pins.length === 0) {
            var empty = document.createElement('li');
            empty.textContent = 'no spots here';
            list.appendChild(empty);
        }
    }

    /** A Shop/Info pin opens the content detail; a Wi-Fi pin shows its SSIDs to connect. */
    function openPin(pin) {
        var detail = $('pinDetail');
        detail.innerHTML = '';
        if (isShopInfo(pin)) {
            exec('transitionMapsContentsDetail', [pin.contentsSummaryId || pin.apid]);
            return;
        }
        var title = document.createElement('div');
        title.textContent = pinTitle(pin);
        detail.appendChild(title);
        var ssids = pin.ssids || [];
        for (var i = 0; i < ssids.length; i++) {
            (function (ssid) {
                var button = document.createElement('button');
                button.type = 'button';
                button.textContent = 'Connect ' + ssid;
                button.addEventListener('click', function () {
                    exec('connectWifi', [ssid], function () {
                        loadStatus();
                    });
                });
                detail.appendChild(button);
            })(ssids[i]);
        }
    }

    function onCanvasClick(event) {
        var canvas = $('mapCanvas');
        var rect = canvas.getBoundingClientRect();
        var x = event.clientX - rect.left;
        var y = event.clientY - rect.top;
        for (var i = 0; i < state.pins.length; i++) {
            var pin = state.pins[i];
            if (Math.abs(pin.px - x) <= 8 && Math.abs(pin.py - y) <= 8) {
                openPin(pin);
                return;
            }
        }
    }

    function pan(direction) {
        var canvas = $('mapCanvas');
        var cx = lng2x(state.lng, state.zoom);
        var cy = lat2y(state.lat, state.zoom);
        var step = canvas.width / 2;
        if (direction === 'n') { cy -= step; }
        if (direction === 's') { cy += step; }
        if (direction === 'w') { cx -= step; }
        if (direction === 'e') { cx += step; }
        setCenter(y2lat(cy, state.zoom), x2lng(cx, state.zoom));
        refresh();
    }

    function zoomBy(delta) {
        var zoom = state.zoom + delta;
        if (zoom > state.zoomMax || zoom < 3) {
            return;
        }
        state.zoom = zoom;
        refresh();
    }

    // ---------------------------------------------------------------- offline maps

    var STATUS_TEXT = {
        '2': 'downloading',
        '3': 'unpacking',
        '4': 'downloaded',
        '9': 'failed'
    };

    function loadAreas() {
        exec('getWifiMapArea', [], function (result) {
            var areas = (result && result.areas) ? result.areas : [];
            var areaList = $('areaList');
            var myMapList = $('myMapList');
            areaList.innerHTML = '';
            myMapList.innerHTML = '';
            for (var i = 0; i < areas.length; i++) {
                if (areas[i].placeType === '2') {
                    myMapList.appendChild(myMapItem(areas[i]));
                } else {
                    areaList.appendChild(areaItem(areas[i]));
                }
            }
        }, function (error) {
            $('areaList').textContent = (error && error.errorCause) ? error.errorCause : 'areas could not be read';
        });
        exec('countMyMap', [], function (result) {
            $('myMapCount').textContent = result ? result.count : '0';
        });
    }

    function button(label, handler) {
        var b = document.createElement('button');
        b.type = 'button';
        b.textContent = label;
        b.addEventListener('click', handler);
        return b;
    }

    function showArea(area) {
        if (area.mapCenterLat && area.mapCenterLng) {
            setCenter(Number(area.mapCenterLat), Number(area.mapCenterLng));
            refresh();
        }
    }

    function areaItem(area) {
        var li = document.createElement('li');
        li.id = 'area-' + area.mapId;
        li.setAttribute('data-name', area.placeName);
        var status = area.mapFileDownloadStatus;
        var label = document.createElement('span');
        label.className = 'label';
        label.textContent = area.placeName + ' ' + (STATUS_TEXT[status] || '') + ' ';
        li.appendChild(label);
        li.appendChild(button('Show', function () {
            showArea(area);
        }));
        if (status === '2' || status === '3') {
            li.appendChild(button('Cancel', function () {
                exec('cancelWifiMap', [area.mapId], loadAreas, loadAreas);
            }));
        } else if (status === '4') {
            li.appendChild(button('Delete', function () {
                exec('deleteWifiMap', [area.mapId], loadAreas, loadAreas);
            }));
        } else {
            li.appendChild(button('Download', function () {
                exec('downloadWifiMap', [area.mapId], function (result) {
                    if (result && result.successFlag === '1') {
                        label.textContent = area.placeName + ' downloading ';
                    } else {
                        label.textContent = area.placeName + ' ' + ((result && result.errorCause) || 'not downloaded') + ' ';
                    }
                });
            }));
        }
        return li;
    }

    function onFileProgress(notify) {
        if (!notify) {
            return;
        }
        var li = $('area-' + notify.mapId);
        if (li) {
            var label = li.querySelector('.label');
            var size = Number(notify.mapFileSize);
            var done = Number(notify.mapFileDownloadSize);
            var percent = size > 0 ? Math.floor(done * 100 / size) + '% ' : '';
            label.textContent = li.getAttribute('data-name') + ' ' + percent
                + (STATUS_TEXT[notify.mapFileDownloadStatus] || '') + ' ';
        }
        if (notify.mapFileDownloadStatus === '4' || notify.mapFileDownloadStatus === '9') {
            loadAreas();
            refresh();
        }
    }

    function myMapItem(area) {
        var li = document.createElement('li');
        var label = document.createElement('span');
        label.textContent = area.placeName + ' ';
        li.appendChild(label);
        li.appendChild(button('Show', function () {
            showArea(area);
        }));
        li.appendChild(button('Rename', function () {
            openRename(area.mapId);
        }));
        li.appendChild(button('Delete', function () {
            exec('deleteMyMap', [area.mapId], loadAreas, loadAreas);
        }));
        return li;
    }

    function openManage() {
        loadAreas();
        openDialog('manageDialog');
    }

    // ---------------------------------------------------------------- my maps

    function openSave() {
        $('saveMessage').textContent = '';
        exec('getMyMapId', [String(state.lat), String(state.lng)], function (result) {
            if (result && result.successFlag === '1') {
                $('saveMessage').textContent = 'this place is already saved';
            }
        });
        exec('getMyMapName', [''], function (result) {
            $('saveName').value = (result && result.mapname) ? result.mapname : '';
        });
        openDialog('saveDialog');
    }

    function save() {
        var name = $('saveName').value;
        if (!name || state.saving) {
            return;
        }
        exec('checkNotExistsSameNameMyMap', [name], function (notExists) {
            if (notExists !== '1') {
                $('saveMessage').textContent = 'this name is already used';
                return;
            }
            var b = bounds();
            state.saving = true;
            $('saveMessage').textContent = 'saving...';
            exec('saveMyMap', [name, String(b.latTop), String(b.latBottom), String(b.lngLeft), String(b.lngRight),
                String(state.lat), String(state.lng)], function () {
                state.saving = false;
                closeDialog('saveDialog');
                loadAreas();
                refresh();
            }, function () {
                state.saving = false;
                $('saveMessage').textContent = 'not saved';
            });
        });
    }

    function cancelSave() {
        if (state.saving) {
            exec('cancelMyMap', [], function () {
                state.saving = false;
            }, function () {
                state.saving = false;
            });
        }
        closeDialog('saveDialog');
    }

    function openRename(mapId) {
        state.renameMapId = mapId;
        $('renameMessage').textContent = '';
        exec('getMyMapName', [mapId], function (result) {
            $('renameName').value = (result && result.mapname) ? result.mapname : '';
        });
        openDialog('renameDialog');
    }

    function rename() {
        var name = $('renameName').value;
        if (!name) {
            return;
        }
        exec('checkNotExistsSameNameMyMap', [name], function (notExists) {
            if (notExists !== '1') {
                $('renameMessage').textContent = 'this name is already used';
                return;
            }
            exec('updateMyMapName', [state.renameMapId, name], function () {
                closeDialog('renameDialog');
                loadAreas();
            }, function () {
                $('renameMessage').textContent = 'not renamed';
            });
        });
    }

    // ---------------------------------------------------------------- start

    function locate(done) {
        try {
            var kept = JSON.parse(window.localStorage.getItem('mapCenter'));
            if (kept && typeof kept.lat === 'number') {
                state.lat = kept.lat;
                state.lng = kept.lng;
            }
        } catch (e) {
            // nothing kept
        }
        if (!navigator.geolocation) {
            done();
            return;
        }
        navigator.geolocation.getCurrentPosition(function (position) {
            state.lat = position.coords.latitude;
            state.lng = position.coords.longitude;
            done();
        }, function () {
            done();
        }, { timeout: 5000, maximumAge: 60000 });
    }

    function start() {
        selectTab(TAB_WIFI);
        locate(function () {
            setCenter(state.lat, state.lng);
            refresh();
        });
    }

    function bind() {
        var tabs = document.querySelectorAll('.tab');
        for (var i = 0; i < tabs.length; i++) {
            tabs[i].addEventListener('click', function () {
                selectTab(this.getAttribute('data-tab'));
                refresh();
            });
        }
        var pans = document.querySelectorAll('[data-pan]');
        for (var j = 0; j < pans.length; j++) {
            pans[j].addEventListener('click', function () {
                pan(this.getAttribute('data-pan'));
            });
        }
        $('moveButton').addEventListener('click', function () {
            var lat = Number($('centerLat').value);
            var lng = Number($('centerLng').value);
            if (!isNaN(lat) && !isNaN(lng)) {
                setCenter(lat, lng);
                refresh();
            }
        });
        $('zoomInButton').addEventListener('click', function () {
            zoomBy(1);
        });
        $('zoomOutButton').addEventListener('click', function () {
            zoomBy(-1);
        });
        $('mapCanvas').addEventListener('click', onCanvasClick);
        $('saveAreaButton').addEventListener('click', openSave);
        $('manageButton').addEventListener('click', openManage);
        $('manageCloseButton').addEventListener('click', function () {
            closeDialog('manageDialog');
        });
        $('saveOkButton').addEventListener('click', save);
        $('saveCancelButton').addEventListener('click', cancelSave);
        $('renameOkButton').addEventListener('click', rename);
        $('renameCancelButton').addEventListener('click', function () {
            closeDialog('renameDialog');
        });
        $('setupWifiButton').addEventListener('click', function () {
            exec('setupWi2WifiConfig', [], loadStatus);
        });
    }

    function registerListeners() {
        listen('addInternetEventListener', showInternet);
        listen('addRequireUpdateEventListener', function () {
            $('notice').textContent = 'update required';
        });
        listen('addWifiMapFileEventListener', onFileProgress);
        listen('addTabChangeEventListener', function (payload) {
            if (payload && payload.showingTab) {
                selectTab(payload.showingTab);
                refresh();
            }
        });
        listen('addTapDownloadCurrentLocationListener', openSave);
        listen('addDisplayManageOfflineMapListener', openManage);
        listen('addCloseMapCordovaDialogListener', closeTopDialog);
        listen('addReloadEventListener', function () {
            while (state.dialogs.length > 0) {
                closeTopDialog();
            }
            state.navigation = null;
            $('pinDetail').innerHTML = '';
            start();
        });
        listen('addDisplayNavigationToContentsDetailEventListener', function (list) {
            state.navigation = (list && list.length > 0) ? list[0] : null;
            draw();
        });
        listen('addHideNavigationToContentsDetailEventListener', function () {
            state.navigation = null;
            draw();
        });
    }

    document.addEventListener('deviceready', function () {
        bind();
        registerListeners();
        exec('getLangMap', [], function (map) {
            state.lang = map || {};
            document.title = L('Chom002', document.title);
        });
        loadStatus();
        start();
    }, false);
})();

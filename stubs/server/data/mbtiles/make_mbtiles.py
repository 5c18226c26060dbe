# Builds the .mbtiles files of the stand-in server's offline map areas (see README.txt).
import json, math, os, sqlite3, struct, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.dirname(HERE)
cfg = json.load(open(os.path.join(DATA, 'config.json')))
aps = json.load(open(os.path.join(DATA, 'aps.json')))['ap']

def png(pixels):
    raw = b''.join(b'\x00' + bytes(row) for row in pixels)
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 256, 256, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def tile_lat(y, z):
    return math.degrees(math.atan(math.sinh(math.pi - 2 * math.pi * y / 2 ** z)))

def tile_lng(x, z):
    return x / 2 ** z * 360.0 - 180

def tile_xy(lat, lng, z):
    n = 2 ** z
    x = int((lng + 180) / 360 * n)
    y = int((1 - math.log(math.tan(math.radians(lat)) + 1 / math.cos(math.radians(lat))) / math.pi) / 2 * n)
    return x, y

def render(z, x, y):
    top, bottom, left, right = tile_lat(y, z), tile_lat(y + 1, z), tile_lng(x, z), tile_lng(x + 1, z)
    bg, grid, dot = (0xF2, 0xEF, 0xE9), (0xD8, 0xD4, 0xCC), (0x2A, 0x7F, 0xD4)
    rows = [[c for _ in range(256) for c in (grid if _ % 64 == 0 or r % 64 == 0 else bg)] for r in range(256)]
    for ap in aps:
        if bottom <= ap['lat'] <= top and left <= ap['lng'] <= right:
            px = int((ap['lng'] - left) / (right - left) * 256)
            py = int((top - ap['lat']) / (top - bottom) * 256)
            for yy in range(max(0, py - 3), min(256, py + 4)):
                for xx in range(max(0, px - 3), min(256, px + 4)):
                    if (xx - px) ** 2 + (yy - py) ** 2 <= 9:
                        rows[yy][xx * 3:xx * 3 + 3] = dot
    return png(rows)

for map_id, r in cfg['mapRanges'].items():
    path = os.path.join(HERE, map_id + '.mbtiles')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('CREATE TABLE metadata (name TEXT, value TEXT)')
    db.execute('CREATE TABLE tiles (zoom_level TEXT, tile_column TEXT, tile_row TEXT, tile_data TEXT)')
    db.executemany('INSERT INTO metadata VALUES (?, ?)', [('name', map_id), ('format', 'png'),
        ('bounds', '%s,%s,%s,%s' % (r['lng_left'], r['lat_bottom'], r['lng_right'], r['lat_top']))])
    for z in range(10, 14):
        x0, y0 = tile_xy(r['lat_top'], r['lng_left'], z)
        x1, y1 = tile_xy(r['lat_bottom'], r['lng_right'], z)
        for x in range(x0, x1 + 1):
            for y in range(y0, y1 + 1):
                db.execute('INSERT INTO tiles VALUES (?, ?, ?, ?)', (str(z), str(x), str(y), render(z, x, y)))
    db.commit()
    db.close()
    print(map_id, os.path.getsize(path))

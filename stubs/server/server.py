# Stand-in for the app's content server, ad-settings server and Remote Config, which can't be had.
# It answers from the data files in data/ and from each request, and serves the files in media/.
# Usage: python3 stubs/server/server.py [PORT]   (binds 127.0.0.1, port 8089 by default)
import json
import os
import secrets
import sys
import threading
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
MEDIA = os.path.join(HERE, 'media')
RUNTIME = os.path.join(HERE, 'runtime')
PAGE_SIZE = 6
TYPES = {'.mp4': 'video/mp4', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png'}
VIDEO_KEYS = ('id', 'vname', 'vthumb', 'vurl', 'purl', 'vcount')
OPTION_KEYS = ('total_image', 'imglist', 'imgratio', 'video_resolution', 'ff_cmd', 'ff_cmd_video',
               'ff_cmd_user', 'duration', 'colorkeyrand')

tokens = set()
lock = threading.Lock()


def data(name):
    with open(os.path.join(HERE, 'data', name + '.json'), encoding='utf-8') as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):

    def host(self):
        return self.headers.get('Host') or '%s:%d' % self.server.server_address[:2]

    def base(self):
        return 'http://' + self.host()

    def send_json(self, obj, code=200):
        body = json.dumps(obj).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')

    def authorized(self):
        auth = self.headers.get('Authorization', '')
        with lock:
            return auth.startswith('Bearer ') and auth[7:].strip() in tokens

    # --- ad-settings server ---

    def package_entry(self, f, name):
        entry = data(name).get(f.get('package_name', ''))
        if entry is None:
            return self.send_json({'status': '0', 'message': 'unknown package'}, 404)
        self.send_json({'status': '1', 'data': entry})

    def ads_settings(self, f):
        self.package_entry(f, 'ads_settings')

    def settings(self, f):
        self.package_entry(f, 'settings')

    # --- content API ---

    def login(self, f):
        if f.get('secrateKey') != data('app')['secret_key']:
            return self.send_json({'message': 'invalid secret key'}, 401)
        token = secrets.token_hex(24)
        with lock:
            tokens.add(token)
        expires = datetime.now(timezone.utc) + timedelta(days=1)
        self.send_json({'access_token': token, 'token_type': 'Bearer',
                        'expires_at': expires.strftime('%Y-%m-%dT%H:%M:%SZ'),
                        'main_base_Ads': self.host(), 'main_base_image': self.base() + '/c02',
                        'main_base_video': self.base() + '/u01', 'base_01': 'u01', 'base_02': 'c02',
                        'base_03': 'v03', 'base_04': 'a04', 'masking_effects_url': '',
                        'masking_image_url': '', 'masking_video_url': ''})

    def categories(self, f):
        appid = f.get('appid', '')
        cats = data('categories') if appid == data('app')['appid'] else []
        self.send_json({'data': [{'id': c['id'], 'catname': c['catname'],
                                  'catimg': '%s/c02/%s/%s' % (self.base(), appid, c['catimg'])} for c in cats],
                        'message': 'ok'})

    def videos_by_category(self, f):
        try:
            page = max(1, int(f.get('page', '')))
        except ValueError:
            page = 1
        videos = []
        if f.get('appid') == data('app')['appid']:
            videos = [v for v in data('videos') if f.get('cid') in v['cid']]
        chunk = videos[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
        self.send_json({'data': [{k: v[k] for k in VIDEO_KEYS} for v in chunk],
                        'next_page': str(page + 1) if page * PAGE_SIZE < len(videos) else '0',
                        'ids': ','.join(v['id'] for v in chunk), 'message': 'ok'})

    def video(self, f):
        found = [v for v in data('videos') if v['id'] == f.get('id')]
        if not found or f.get('appid') != data('app')['appid']:
            return self.send_json({'data': [], 'message': 'not found'})
        template = data('templates')[found[0]['template']]
        self.send_json({'data': [{k: template[k] for k in OPTION_KEYS}], 'message': 'ok'})

    def get_update(self, f):
        entry = data('update').get(f.get('appid', ''))
        if entry is None:
            return self.send_json({'data': []})
        self.send_json({'data': [dict(entry, icon_app=self.base() + '/a04/' + entry['icon_app'])],
                        'message': 'ok'})

    def preq(self, body):
        try:
            sent = json.loads(body)
        except ValueError:
            sent = {}
        sent = {k: str(sent.get(k) or '').strip() for k in ('name', 'mobile', 'imei')} if isinstance(sent, dict) else {}
        if not sent.get('name') or not sent.get('mobile'):
            return self.send_json({'Result': '0', 'ResponseMsg': 'Name and mobile are required.'})
        with lock:
            os.makedirs(RUNTIME, exist_ok=True)
            with open(os.path.join(RUNTIME, 'submissions.jsonl'), 'a', encoding='utf-8') as out:
                out.write(json.dumps(sent) + '\n')
        self.send_json({'Result': '1', 'ResponseMsg': 'Thank you %s, your request is received.' % sent['name']})

    # --- dispatch ---

    FORM_ROUTES = {'/ads_settings': ads_settings, '/settings': settings, '/api/login': login,
                   '/api/get-update': get_update}
    TOKEN_ROUTES = {'/api/categories': categories, '/api/videos-by-category': videos_by_category,
                    '/api/video': video}

    def do_POST(self):
        path = urlsplit(self.path).path
        body = self.read_body()
        if path == '/api/preq.php':
            return self.preq(body)
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        if path in self.FORM_ROUTES:
            return self.FORM_ROUTES[path](self, form)
        if path in self.TOKEN_ROUTES:
            if not self.authorized():
                return self.send_json({'message': 'unauthorized'}, 401)
            return self.TOKEN_ROUTES[path](self, form)
        self.send_json({'message': 'not found'}, 404)

    def do_GET(self):
        path = urlsplit(self.path).path
        if path == '/remote-config':
            return self.send_json({k: v.replace('{base}', self.base()) for k, v in data('remote_config').items()})
        self.send_media(path)

    def send_media(self, path):
        parts = [unquote(p) for p in path.split('/')[1:]]
        name = None
        if len(parts) == 4 and parts[:2] == ['u01', 'v03'] or len(parts) == 3 and parts[0] == 'c02' \
                or len(parts) == 2 and parts[0] == 'a04':
            name = parts[-1]
        file = os.path.join(MEDIA, name) if name and os.path.basename(name) == name and name[0] != '.' else None
        ctype = TYPES.get(os.path.splitext(name or '')[1].lower())
        if not file or not ctype or not os.path.isfile(file):
            return self.send_json({'message': 'not found'}, 404)
        with open(file, 'rb') as f:
            body = f.read()
        self.send_response(200)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    sys.stderr.write('stand-in server on http://127.0.0.1:%d\n' % port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass

#!/usr/bin/python3
# Stands in for the update server at updates.example (http://updates.example/updates/SannyAF):
# answers any path, also proxy requests with absolute URLs, with an Apache-style
# (mod_autoindex) folder listing, one [DIR] line "update<version>@/" per version given.
# Start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> to reach it.
# Usage: /usr/bin/python3 stubs/update_server.py [--port 8089] 1.0.5 0.9.0
import argparse
import html
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HEAD = """<!DOCTYPE HTML PUBLIC "-//W3C//DTD HTML 3.2 Final//EN">
<html>
 <head>
  <title>Index of /updates/SannyAF</title>
 </head>
 <body>
<h1>Index of /updates/SannyAF</h1>
  <table>
   <tr><th valign="top"><img src="/icons/blank.gif" alt="[ICO]"></th><th><a href="?C=N;O=D">Name</a></th><th><a href="?C=M;O=A">Last modified</a></th><th><a href="?C=S;O=A">Size</a></th><th><a href="?C=D;O=A">Description</a></th></tr>
   <tr><th colspan="5"><hr></th></tr>
<tr><td valign="top"><img src="/icons/back.gif" alt="[PARENTDIR]"></td><td><a href="/updates/">Parent Directory</a></td><td>&nbsp;</td><td align="right">  - </td><td>&nbsp;</td></tr>
"""
LINE = ('<tr><td valign="top"><img src="/icons/folder.gif" alt="[DIR]"></td>'
        '<td><a href="update{v}@/">update{v}@/</a></td>'
        '<td align="right">2024-01-15 10:00  </td><td align="right">  - </td><td>&nbsp;</td></tr>\n')
TAIL = """   <tr><th colspan="5"><hr></th></tr>
</table>
<address>Apache/2.4.57 (Debian) Server at updates.example Port 80</address>
</body></html>
"""


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the update server at updates.example')
    parser.add_argument('--port', type=int, default=8089)
    parser.add_argument('versions', nargs='*', help='versions listed, e.g. 1.0.5 0.9.0')
    args = parser.parse_args()
    body = (HEAD + ''.join(LINE.format(v=html.escape(v)) for v in args.versions) + TAIL).encode('utf-8')

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            self.send_response(200)
            self.send_header('Content-Type', 'text/html;charset=UTF-8')
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print(f'update stand-in on 127.0.0.1:{args.port}, versions: {" ".join(args.versions) or "(none)"}', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()

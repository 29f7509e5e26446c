#!/usr/bin/env python3
"""Stand-in for the app's image host: a plain file server, bound to 127.0.0.1, that serves the
folder it is given. Usage: python3 stubs/image_server.py FOLDER PORT"""
import functools
import http.server
import sys

folder, port = sys.argv[1], int(sys.argv[2])
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()

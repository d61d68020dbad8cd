#!/usr/bin/env python3
"""Stand-in for the app's backend (its real server can't be had), and for the Firebase Realtime
Database REST API that the config is read from. Answers from data.json beside this file.

    python3 stubs/server/server.py [port] [--ads-mode NAME]

Port defaults to 8080; it binds localhost. --ads-mode replaces Ads10.ads_mode in the config.

POST /discover, /fetch_livestreams, /fetch_media  (JSON body as the app sends it)
GET  /config.json                  the config document
GET  /config/<path>.json           the node at <path> (Firebase REST), null when absent
GET  /images/<anything>            a small placeholder PNG
Anything else is 404 (so are the /media/ stream urls: there is no video to serve).
"""
import argparse
import json
import os
import struct
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAGE_SIZE = 5


def make_png(width=160, height=90, rgb=(0x3F, 0x51, 0xB5)):
    def chunk(kind, payload):
        return (struct.pack(">I", len(payload)) + kind + payload
                + struct.pack(">I", zlib.crc32(kind + payload) & 0xFFFFFFFF))
    row = b"\x00" + bytes(rgb) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height))
            + chunk(b"IEND", b""))


def load_data(port, ads_mode):
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
        text = f.read()
    # The data names port 8080 in its urls; point them at the port actually used.
    data = json.loads(text.replace("localhost:8080", "localhost:%d" % port))
    if ads_mode is not None:
        data["config"]["Ads10"]["ads_mode"] = ads_mode
    return data


class Handler(BaseHTTPRequestHandler):
    data = None
    png = make_png()

    def send(self, code, body, content_type="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def by_ids(self, ids):
        media = {m["id"]: m for m in self.data["media"]}
        return [media[i] for i in ids]

    def do_GET(self):
        path = self.path.split("?", 1)[0]
        if path.startswith("/images/"):
            return self.send(200, self.png, "image/png")
        if path == "/config.json":
            return self.send(200, self.data["config"])
        if path.startswith("/config/") and path.endswith(".json"):
            node = self.data["config"]
            for key in filter(None, path[len("/config/"):-len(".json")].split("/")):
                node = node.get(key) if isinstance(node, dict) else None
            return self.send(200, node)
        self.send(404, {"error": "not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length).decode("utf-8"))
            if not isinstance(body, dict):
                raise ValueError("not a JSON object")
        except ValueError as e:
            return self.send(400, {"status": "error", "message": "bad JSON body: %s" % e})
        path = self.path.split("?", 1)[0].rstrip("/")
        d = self.data
        if path == "/discover":
            return self.send(200, {"status": "ok",
                                   "slider_media": self.by_ids(d["slider_media"]),
                                   "categories": d["categories"],
                                   "livestreams": d["livestreams"],
                                   "latest_videos": self.by_ids(d["latest_videos"]),
                                   "trending_videos": self.by_ids(d["trending_videos"])})
        if path == "/fetch_livestreams":
            return self.send(200, {"status": "ok", "livestreams": d["livestreams"]})
        if path == "/fetch_media":
            items = [m for m in d["media"]
                     if ("media_type" not in body or m["media_type"] == body["media_type"])
                     and ("category" not in body or str(m["category"]) == str(body["category"]))]
            try:
                page = int(body.get("page", 0))
            except (TypeError, ValueError):
                return self.send(400, {"status": "error", "message": "bad page"})
            start = page * PAGE_SIZE
            return self.send(200, {"status": "ok",
                                   "media": items[start:start + PAGE_SIZE],
                                   "isLastPage": start + PAGE_SIZE >= len(items)})
        self.send(404, {"status": "error", "message": "not found"})


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend.")
    parser.add_argument("port", nargs="?", type=int, default=8080)
    parser.add_argument("--ads-mode", help="replaces Ads10.ads_mode in the config")
    args = parser.parse_args()
    Handler.data = load_data(args.port, args.ads_mode)
    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    print("Serving on http://localhost:%d/" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()

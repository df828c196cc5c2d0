#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here.

Serves the four API calls the app makes (see README) from a data file, books.json beside this file
by default or the path given as the first argument, on the port that the app's server_backend_link
string resource names. Python's standard library only.
"""
import json
import math
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
API = "/backend/web/index.php/api/"


def backend_link():
    with open(os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml")) as f:
        return re.search(r'name="server_backend_link">([^<]+)<', f.read()).group(1)


def newest(book):
    """Index of the book's most recently updated chapter."""
    chapters = book["chapters"]
    return max(range(len(chapters)), key=lambda i: chapters[i]["updated"])


class Handler(BaseHTTPRequestHandler):
    data = None
    views = {}

    def book_json(self, book):
        index = newest(book)
        return {"id": book["id"], "title": book["title"], "author": book["author"],
                "image": "http://%s/images/%s.jpg" % (self.headers.get("Host"), book["id"]),
                "billing_type": book["billing_type"], "type": book["type"],
                "title_chapter": book["chapters"][index]["title"], "bookmark": index}

    def find(self, book_id):
        return next((b for b in self.data["books"] if b["id"] == book_id), None)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        endpoint = url.path[len(API):] if url.path.startswith(API) else None
        size = self.data["page_size"]
        books = self.data["books"]
        status = 200
        if endpoint == "book_new_update":
            page = int(query.get("page", "1"))
            ordered = sorted(books, key=lambda b: b["chapters"][newest(b)]["updated"], reverse=True)
            answer = {"status": "SUCCESS", "allpage": math.ceil(len(ordered) / size),
                      "data": [self.book_json(b) for b in ordered[(page - 1) * size:page * size]]}
        elif endpoint == "last_chapter_by_book":
            book = self.find(query.get("book_id"))
            chapters = book["chapters"] if book else []
            page = int(query.get("page", "0"))
            if page > 0:
                chapters = chapters[(page - 1) * size:page * size]
            answer = {"status": "SUCCESS",
                      "data": [{k: c[k] for k in ("id", "title", "content")} for c in chapters]}
        elif endpoint == "searchbook":
            key = query.get("key", "").lower()
            answer = {"status": "SUCCESS", "data": [self.book_json(b) for b in books
                                                    if key in (b["title"] + " " + b["author"]).lower()]}
        elif endpoint == "view_book":
            book_id = query.get("book_id")
            if self.find(book_id):
                self.views[book_id] = self.views.get(book_id, 0) + 1
                answer = {"status": "SUCCESS",
                          "message": "Book %s viewed %d times" % (book_id, self.views[book_id])}
            else:
                answer = {"status": "ERROR", "message": "No book " + str(book_id)}
        else:
            status, answer = 404, {"status": "ERROR", "message": "Not found: " + url.path}
        body = json.dumps(answer).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    path = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "books.json")
    with open(path, encoding="utf-8") as f:
        Handler.data = json.load(f)
    link = urlparse(backend_link())
    server = ThreadingHTTPServer((link.hostname, link.port), Handler)
    print("backend stand-in on " + link.geturl(), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
